package ru.aldera.hivetaxidriverapp.address;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

import ru.aldera.hivetaxidriverapp.data.network.rest.organizations.Organization;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_ActivationInfo;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Car;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_Contact;
import ru.aldera.hivetaxidriverapp.data.network.socket.models.WS_StandsPosition;
import ru.aldera.hivetaxidriverapp.geometry.PolygonIndex;
import ru.aldera.hivetaxidriverapp.g.radius.RadarSettingsStore;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountryItem;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.PhoneCountry;

/**
 * Holds the driver's session data: profile fields, cars keyed by id, remote config and a persisted
 * set of ids.
 */
public final class DriverState {

    public boolean online;
    public BigDecimal balance;
    public Long ownerId;
    public String callSign;
    public String avatarUrl;
    public String organization;
    public String firstName;
    public String middleName;
    public String lastName;
    public String fullName;
    public int gender;
    public String email;
    @Nullable
    public List<PhoneCountry> countries;
    @Nullable
    private static List<CountryItem> phoneFormats;
    public List<WS_Contact> contacts;
    public List<Organization> organizations;
    /**
     * Keyed by car id. Putting a car with an existing id replaces the old one.
     */
    private final ConcurrentHashMap<Long, WS_Car> cars = new ConcurrentHashMap<>();
    public long selectedCarId;
    public long lastOnlineTime = 0L;
    public WS_ActivationInfo activationInfo;
    /**
     * -1 turns the driver plans off: the active plan is then not requested.
     */
    public int driverPlansMode;
    public final PolygonIndex analytics = new PolygonIndex();
    public final RemoteConfig remoteConfig = new RemoteConfig();
    public final WS_StandsPosition standsPosition = new WS_StandsPosition();
    public final RadarSettingsStore apiClient;
    public final OrderManager lock = new OrderManager();
    public long driverId = -1;
    private final SharedPreferences prefs;
    public int state;
    public int standId = -1;
    /**
     * Index of the radar template last chosen on the radars screen.
     */
    public int additionalMediaIndex;
    public String phone;

    public DriverState(Context context) {
        apiClient = new RadarSettingsStore(context);
        // Ids from saveId live in this private file and survive restarts. clearPreferences wipes
        // them all.
        prefs = context.getSharedPreferences("DriverStatePrefs", Context.MODE_PRIVATE);
    }

    public void clearPreferences() {
        prefs.edit().clear().apply();
    }

    @Nullable
    public List<CountryItem> getPhoneFormats() {
        return phoneFormats;
    }

    @Nullable
    public WS_Car getSelectedCar() {
        // Returns null when no car with the selected id has been put.
        return cars.get(selectedCarId);
    }

    @NonNull
    public List<WS_Car> getCars() {
        // Returns a snapshot copy that later map changes do not affect. Its order is not defined.
        final ArrayList<WS_Car> list = new ArrayList<>(cars.size());
        list.addAll(cars.values());
        return list;
    }

    public boolean isIdSaved(long id) {
        return prefs.contains(String.valueOf(id));
    }

    /**
     * -1 marks no stand.
     */
    public boolean hasStand() {
        return standId != -1;
    }

    public void removeSavedId(long id) {
        prefs.edit().remove(String.valueOf(id)).apply();
    }

    public void clearCars() {
        cars.clear();
    }

    /**
     * Keeps only codes listed in CountryCodes.flagCountries and edits the kept items in place. The
     * code is lower-cased, a null placeholder becomes 15 X, and every X becomes '#'.
     */
    public void setPhoneFormats(List<CountryItem> dataList) {
        final List<CountryItem> list = new ArrayList<>();
        for (CountryItem phoneFormatDTO : dataList) {
            // Locale.ENGLISH keeps lower-casing independent of the device locale, such as the
            // Turkish dotless i.
            final String code = phoneFormatDTO.code.toLowerCase(Locale.ENGLISH);
            if (CountryCodes.isSupportedCountry(code)) {
                if (phoneFormatDTO.placeholder == null) {
                    phoneFormatDTO.placeholder = "XXXXXXXXXXXXXXX";
                }
                phoneFormatDTO.placeholder = phoneFormatDTO.placeholder.replace("X", "#");
                phoneFormatDTO.code = code;
                list.add(phoneFormatDTO);
            }
        }
        // A fresh list replaces the old one, so an empty or fully filtered input clears all
        // formats.
        phoneFormats = list;
    }

    /**
     * The id is both key and value. An existing key is left untouched, so a repeated save writes
     * nothing.
     */
    public void saveId(long id) {
        final String idString = String.valueOf(id);
        if (prefs.contains(idString)) {
            return;
        }
        prefs.edit().putString(idString, idString).apply();
    }

    public void putCar(@NonNull WS_Car car) {
        cars.put(car.id, car);
    }
}
