package ru.aldera.hivetaxidriverapp.address;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Typed view over server config values kept in a thread-safe map. Every getter falls back to a
 * default when a key is absent or holds the wrong type.
 */
public final class RemoteConfig {

    public enum ChangeOrderCostMode {
        NO,
        YES,
        ONLY_MORE,
        ONLY_LESS
    }

    private final Map<String, Object> values = new ConcurrentHashMap<>();

    /**
     * Only real String values count, so a number stored under a string key returns the default.
     */
    private String getString(String key, String defaultValue) {
        final Object value = values.get(key);
        return value instanceof String ? value.toString() : defaultValue;
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        final Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    /**
     * Any Number is accepted, so integer and double values both work.
     */
    private float getFloat(String key, float defaultValue) {
        final Object value = values.get(key);
        return value instanceof Number ? ((Number) value).floatValue() : defaultValue;
    }

    /**
     * ConcurrentHashMap rejects null values, so a null is dropped and the key keeps its previous
     * value or stays absent.
     */
    public void put(String key, Object value) {
        if (value != null) {
            values.put(key, value);
        }
    }

    public void clear() {
        values.clear();
    }

    /**
     * The config value is scaled by 60 and truncated. For example, 1.5 gives 90, and unset gives
     * 0.
     */
    public int getDriverWaitingBeforeRejectSeconds() {
        return (int) (60f * getFloat("config.name.driver_waiting_before_reject_from_order", 0f));
    }

    /**
     * Any unrecognised string other than the listed ones maps to YES, not NO.
     */
    public ChangeOrderCostMode getAllowChangeOrderCostMode() {
        final String mode = getString("config.name.allow_change_order_cost_by_taximeter", "disabled");
        if (mode.equals("disabled")) {
            return ChangeOrderCostMode.NO;
        } else if (mode.equals("enabled_to_more")) {
            return ChangeOrderCostMode.ONLY_MORE;
        } else if (mode.equals("enabled_to_less")) {
            return ChangeOrderCostMode.ONLY_LESS;
        } else {
            return ChangeOrderCostMode.YES;
        }
    }

    /**
     * Unknown values fall back to 1, the same as "disabled".
     */
    public int getAllowDriverClientCallMode() {
        final String s = getString("config.name.allow_driver_client_call", "disabled");
        if (s.equals("enabled_from_server")) {
            return 2;
        } else if (s.equals("enabled_from_driver")) {
            return 3;
        } else if (s.equals("disabled")) {
            return 1;
        }
        return 1;
    }

    // null - call to dispatcher is disabled, empty string - enabled on request, otherwise the configured value
    public String getAllowDriverCallToDispatcher() {
        final String s = getString("config.name.allow_driver_call_to_dispatcher", "disabled");
        if (s.equals("enabled_request")) {
            return "";
        }
        return s.equals("disabled") ? null : s;
    }

    /**
     * Any other value, including the "driver_config" default, yields 2.
     */
    public int getDriverOrderNotificationMode() {
        final String s = getString("config.name.driver.order_notification", "driver_config");
        if (s.equals("disabled")) {
            return 0;
        } else if (s.equals("enabled")) {
            return 1;
        }
        return 2;
    }

    /**
     * Fractions are truncated toward zero. Unset gives 30.
     */
    public int getAverageSpeed() {
        return (int) getFloat("config.name.average_speed", 30f);
    }

    public boolean isDriverAllowModifyPickup() {
        return getBoolean("config.name.driver_allow_modify_pickup", false);
    }

    public boolean isDriverDestinationCorrectionOffer() {
        return getBoolean("config.name.driver_destination_correction_offer", false);
    }

    public int getDriverOrderFinishRadius() {
        // Unset yields 99999, and fractional values are truncated.
        return (int) getFloat("config.name.driver_order_finish_radius", 99999f);
    }

    /**
     * When set, forces the safe interval to 0 regardless of config.
     */
    public boolean idleTimeDisabled = false;

    /**
     * Whether the current taximeter state was acknowledged; every state change clears it.
     */
    public boolean stateAcknowledged = false;

    public int getTaximeterIdleTimeButtonSafeInterval() {
        return idleTimeDisabled ? 0 : (int) getFloat("config.name.driver_taximeter_idletime_button_safe_interval", 0f);
    }

    float getMaxDistanceForSetStateWaiting() {
        return getFloat("config.name.max_distance_for_set_state_waiting", 0f);
    }
}
