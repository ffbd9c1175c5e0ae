package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Base tariff settings. A concrete subclass gives its {@link #getType()} and
 * creates its {@link TaximeterEngine}.
 */
public abstract class TariffConfig {
    @SerializedName("a1001")
    public int tariffId;

    @SerializedName("a1002")
    public int zoneId;

    @SerializedName("a1003")
    public String currencyCode;

    /** null in older JSON; normalize() sets it to 2. */
    @SerializedName("a1004")
    public Integer version;

    /**
     * ClassicTariff answers "classic", the only type parse() accepts.
     */
    public abstract String getType();
    public abstract TaximeterEngine createEngine();

    /** Parses the JSON of a tariff of the given type; null for an unknown type. */
    public static TariffConfig parse(String type, String json) {
        // A null type throws here. Any type other than "classic" returns null, so callers must
        // check the result.
        if (type.equals("classic"))
            return new Gson().fromJson(json, ClassicTariff.class).normalize();
        return null;
    }
}
