/*
 * Stores the driver's login data, PIN, token, on-behalf worker id, a JSON list of order ids and an
 * organizations flag in one private SharedPreferences file. Each key has a getter and, for most
 * keys, a setter. Every write goes through edit() and apply(), so the value changes in memory at
 * once and is written to disk in the background.
 */
package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public final class PrefsStorage {

    private final SharedPreferences prefs;

    public PrefsStorage(Context ctx) {
        prefs = ctx.getSharedPreferences(
                "com.aldera.hive.taxi.android.driver.mobile", Context.MODE_PRIVATE);
    }

    /**
     * Drops only the login-related keys. driverPin, ThisToken, OnBehalfWorkerId,
     * IdOrderTaximetrSend and isHaveOtherOrganizations are kept, whereas clearAll empties the
     * whole file.
     */
    public void clearSession() {
        prefs.edit()
                .remove("identity")
                .remove("secret")
                .remove("other")
                .remove("organizationPackage")
                .remove("LOCAL_SERVERS")
                .apply();
    }

    public void clearAll() {
        prefs.edit().clear().apply();
    }

    // --- Водительский PIN-код ---

    public String getDriverPin() {
        return prefs.getString("driverPin", "");
    }

    public void setDriverPin(String pin) {
        prefs.edit().putString("driverPin", pin).apply();
    }

    // --- Идентификатор водителя ---

    public String getIdentity() {
        return prefs.getString("identity", null);
    }

    public void setIdentity(String identity) {
        prefs.edit().putString("identity", identity).apply();
    }

    public boolean hasIdentity() {
        // Presence is tested with a null default, so any stored non-null string counts as an
        // identity.
        return prefs.getString("identity", null) != null;
    }

    // --- Секрет ---

    public String getSecret() {
        return prefs.getString("secret", null);
    }

    public void setSecret(String secret) {
        prefs.edit().putString("secret", secret).apply();
    }

    // --- Значение "other" (по умолчанию "worker") ---

    public String getOther() {
        return prefs.getString("other", "worker");
    }

    public void setOther(String other) {
        prefs.edit().putString("other", other).apply();
    }

    // --- Токен ---

    public String getThisToken() {
        return prefs.getString("ThisToken", null);
    }

    public void setThisToken(String token) {
        prefs.edit().putString("ThisToken", token).apply();
    }

    // --- ID работника при работе «от имени» ---

    public Long getOnBehalfWorkerId() {
        long id = prefs.getLong("OnBehalfWorkerId", 0);
        // A missing key and a stored 0 both read as 0 and come back as null, so a worker id of 0
        // cannot be told apart from no id.
        return id == 0 ? null : id;
    }

    public void setOnBehalfWorkerId(long workerId) {
        prefs.edit().putLong("OnBehalfWorkerId", workerId).apply();
    }

    // --- Список ID заказов, хранимый как JSON под ключом "IdOrderTaximetrSend" ---

    public ArrayList<Long> getSentOrderIds() {
        // When the key is absent, the default is the JSON of an empty wrapper, {"list":[]}, so a
        // fresh install yields an empty list rather than null.
        String json = prefs.getString("IdOrderTaximetrSend",
                new Gson().toJson(new ListWrapper(new ArrayList<>())));
        ListWrapper<Long> wrapper = new Gson().fromJson(json,
                new TypeToken<ListWrapper<Long>>() { }.getType());
        return wrapper.items;
    }

    /**
     * A list kept as JSON in a preference.
     */
    public static final class ListWrapper<T> {
        /**
         * The JSON field is named list, not items, so stored values look like {"list":[1,2]}.
         */
        @SerializedName("list")
        public ArrayList<T> items;

        public ListWrapper() { }

        public ListWrapper(ArrayList<T> items) {
            this.items = items;
        }
    }

    // --- Флаг наличия дополнительных организаций ---

    public boolean hasOtherOrganizations() {
        // Returns true when the flag was never written.
        return prefs.getBoolean("isHaveOtherOrganizations", true);
    }
}
