/*
 * Gson model of the point inside an address: an alias, names and a GeoJSON point. The name and
 * info fields carry nested JSON text. getHouseName and getInfo parse that text on every call into
 * HouseName and Info, so that WS_Address can read house numbers, porch and flat.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public final class WS_AddressPoint {

    public WS_AddressPoint() {

    }

    @SerializedName("alias")
    public String alias;

    @SerializedName("aliasTypeId")
    public Integer aliasTypeId;

    @SerializedName("id")
    public Long id;

    @SerializedName("extName")
    public String extName;

    @SerializedName("name")
    public String name;

    @SerializedName("info")
    public String info;

    @SerializedName("typeName")
    public String typeName;

    @SerializedName("point")
    public GjPoint point;

    public WS_AddressPoint(GjPoint point) {
        this.point = point;
    }

    public static final class GjPoint {
        @SerializedName("type")
        public String type;
        @SerializedName("coordinates")
        public float[] coordinates;

        public GjPoint(double longitude, double latitude) {
            this.type = "Point";
            // Coordinates follow GeoJSON order, longitude then latitude, and are narrowed to
            // float, which keeps only about seven significant digits.
            this.coordinates = new float[]{(float) longitude, (float) latitude};
        }

    }

    public static final class Info {
        @SerializedName("porch")
        public String porch;

        @SerializedName("flat")
        public String flat;

        @SerializedName("comment")
        public String comment;

        @SerializedName("info")
        public String info;
    }

    static final class HouseName {
        @SerializedName("viewHouse")
        public String viewHouse;

        @SerializedName("house")
        public String house;

        @SerializedName("housing")
        public String housing;

        @SerializedName("lit")
        public String lit;

        @SerializedName("building")
        public String building;
    }

    /**
     * Builds a new Gson on each call; malformed JSON or any other exception yields null, which
     * WS_Address treats as no house details.
     */
    HouseName getHouseName() {
        try {
            return new Gson().fromJson(name, HouseName.class);
        }
        catch (Exception e) {
            return null;
        }
    }

    public Integer getResourceIconAddress() {
        return aliasTypeId == null ? null : aliasTypeId;
    }

    /**
     * Parses the same way as getHouseName; on failure it returns null, and WS_Address then adds no
     * porch or flat.
     */
    public Info getInfo() {
        try {
            return new Gson().fromJson(info, Info.class);
        }
        catch (Exception e) {
            return null;
        }
    }
}
