/*
 * Gson model of an address received over the socket, which builds display strings from its parts.
 * The city, settlement, area and city area are each formatted by a private helper. These are
 * combined into a city line with an optional parenthesised area suffix. That line is then joined
 * with the street, the house details and the point alias taken from the nested WS_AddressPoint.
 * getString and getStringAddressSearch are the two entry points; when free-text info is present,
 * both return it combined with the city line. The helpers write "" back into null short-name
 * fields as they run, so calling them changes the object.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;

public final class WS_Address {

    public static final int ADDRESS_OBJECT_TYPE_UNDEFINED = 0; //Неизвестный тип
    public static final int ADDRESS_OBJECT_TYPE_REGION = 1;    //Регион
    public static final int ADDRESS_OBJECT_TYPE_AOKRUG = 2;    //Округ
    public static final int ADDRESS_OBJECT_TYPE_AREA = 3;      //Район
    public static final int ADDRESS_OBJECT_TYPE_CITY = 4;     //Населенный пункт
    public static final int ADDRESS_OBJECT_TYPE_CITY_AREA = 5; //Район города
    public static final int ADDRESS_OBJECT_TYPE_SETTLEMENT = 6;//Поселок/село
    public static final int ADDRESS_OBJECT_TYPE_STREET = 7;    //Улица

    @SerializedName("id")
    public Long id;
    public Long typeId;

    @SerializedName("name")
    public String name;

    @SerializedName("shortName")
    public String shortName;

    @SerializedName("formatted")
    public String formatted;
    @SerializedName("cityName")
    public String cityName;
    public String cityShortName;
    public String regionName;

    public String regionShortName;
    @SerializedName("settlementName")
    public String settlementName;

    @SerializedName("settlementShortName")
    public String settlementShortName;

    @SerializedName("areaName")
    public String areaName;
    @SerializedName("areaShortName")
    public String areaShortName;
    public String aokrugName;

    public String aokrugShortName;
    public String cityAreaName;

    public String cityAreaShortName;

    @SerializedName("streetName")
    public String streetName;

    @SerializedName("idEdit")
    public long idEdit;

    @SerializedName("point")
    public WS_AddressPoint point;

    @SerializedName("info")
    public String info;

    /**
     * Builds an address from a map point only: the name becomes the point alias and the
     * coordinates go into a GeoJSON point. Every locality field stays null, so getString returns
     * just the alias.
     */
    public WS_Address(LatLng latLng, String name) {
        point = new WS_AddressPoint();
        point.alias = name;
        point.point = new WS_AddressPoint.GjPoint(latLng.longitude, latLng.latitude);

    }

    /**
     * The short name comes first, and a null short name is stored back as "", so a cityName of
     * "Town" alone yields " Town". A null cityName gives null.
     */
    private String getCityString() {
        if (cityShortName == null) cityShortName = "";
        return cityName != null ? cityShortName + " " + cityName : null;
    }

    private String getSettlementString() {
        if (settlementShortName == null) settlementShortName = "";
        return settlementName != null ? settlementShortName + " " + settlementName : null;
    }

    /**
     * Unlike the other locality helpers, the name comes before the short name here: areaName
     * "North" with short name "d." gives "North d.".
     */
    private String getAreaString() {
        if (areaShortName == null) areaShortName = "";
        return areaName != null ? areaName + " " + areaShortName : null;
    }

    private String getCityAreaString() {
        if (cityAreaShortName == null) cityAreaShortName = "";
        return cityAreaName != null ? cityAreaShortName + " " + cityAreaName : null;
    }

    /**
     * streetName takes precedence over name, and shortName prefixes either one with a space.
     * Returns "" rather than null when all three are null; shortName alone gives, for example, "st
     * ".
     */
    private String getStreetString() {
        if (shortName == null && name == null && streetName == null) return "";
        String result = "";
        if (shortName != null) result += shortName + " ";
        if (name != null && streetName == null) result += name;
        if (streetName != null) result += streetName;
        return result;
    }

    private String getExtName() {
        if (point == null) return null;

        return point.extName;
    }

    /**
     * Returns null when there is no street text. Otherwise it returns the street, the house
     * details and, when isHome is set, the porch and flat, joined with ", ".
     */
    private String getStreetHomeString(boolean isHome) {

        Context context = App.instance.getAppComponent().getContext();

        String result = "";

        List<String> nonEmptyLines = new ArrayList<>();

        String street = getStreetString();

        if (street == null || "".equals(street)) return null;

        nonEmptyLines.add(street);

        if (point != null) {

            WS_AddressPoint.HouseName houseName = point.getHouseName();
            if (houseName != null) {

                // House parts are appended without separators; housing, building and lit each get
                // a localized prefix string.
                if (houseName.viewHouse != null) result += houseName.viewHouse;
                if (houseName.house != null) result += houseName.house;
                if (houseName.housing != null)
                    result += context.getString(R.string.address_housing) + houseName.housing;
                if (houseName.building != null)
                    result += context.getString(R.string.address_building) + houseName.building;
                if (houseName.lit != null)
                    result += context.getString(R.string.address_lit) + houseName.lit;

                if (!result.isEmpty()) nonEmptyLines.add(result);
            }

            WS_AddressPoint.Info info = point.getInfo();
            // Porch and flat are added only when isHome is set, so the search form leaves them
            // out.
            if (info != null && isHome) {
                if (info.porch != null)
                    nonEmptyLines.add(context.getString(R.string.address_porch) + info.porch);
                if (info.flat != null) {
                    nonEmptyLines.add(context.getString(R.string.address_flat) + info.flat);
                }
            }

        }

        return TextUtils.join(", ", nonEmptyLines);
    }

    /**
     * Joins area and city area with ", ", or returns whichever one exists; null when both are
     * missing.
     */
    private String getAreaCityArea() {
        String areaString = getAreaString();

        String cityAreaString = getCityAreaString();

        if (areaString != null && cityAreaString != null) {
            areaString += ", " + cityAreaString;
        }
        else if (areaString == null || cityAreaString == null) {
            areaString = (areaString != null) ? areaString : cityAreaString;
        }
        return areaString;

    }

    /**
     * Appends the area part in parentheses to the city line, for example "c. Town (North d.)".
     * With no city line the result is just "(North d.)", and it is null when both are missing.
     */
    private String getCitySettAreaCityArea() {
        String result = getCitySettlementString();
        String areaCityAreaString = getAreaCityArea();

        if (result != null && areaCityAreaString != null) {
            result += " (" + areaCityAreaString + ")";
        }
        else if (result == null || areaCityAreaString == null) {
            result = (result != null) ? result : ((areaCityAreaString != null) ? "(" + areaCityAreaString + ")" : null);
        }
        return result;

    }

    /**
     * City comes before settlement, as in "c. Town, v. Hill". Either one alone is returned as is,
     * and the result is null when both are missing.
     */
    public String getCitySettlementString() {
        String result = getSettlementString();

        String cityString = getCityString();

        if (result != null && cityString != null) {
            result = cityString + ", " + result;
        }
        else if (result == null || cityString == null) {
            result = (result != null) ? result : cityString;
        }
        return result;

    }

    public String getString(boolean isHome) {
        // Both city strings are computed before the info check, so their short-name fields are
        // normalised even when info is returned.
        String citySettlementString = getCitySettlementString();
        String citySettlementAreaCityArea = getCitySettAreaCityArea();

        if (info != null && !info.isEmpty()) {
            return getInfoWithCityName();
        }

        String streetHomeString = getStreetHomeString(isHome);

        String result = "";

        // When the city line exists, citySettlementAreaCityArea is non-null too, because it is
        // built from the same city line.
        if (citySettlementString != null) {
            if (streetHomeString != null) {
                // A city line ending in ")" already carries the area suffix, so a space replaces
                // the comma: "c. Town (North d.) Main st 5" versus "c. Town, Main st 5".
                result = citySettlementAreaCityArea + (citySettlementAreaCityArea.endsWith(")") || "".equals(streetHomeString) ? " " : ", ")
                         + streetHomeString;
                if (point != null && point.alias != null) {
                    result += " (" + point.alias + ")";
                }
                return result;
            }
            else if (point != null && point.alias != null) {
                return citySettlementAreaCityArea + (citySettlementAreaCityArea.endsWith(")") || "".equals(
                        point.alias) ? " " : ", ") + point.alias;
            }
            else {
                return citySettlementAreaCityArea;
            }
        }
        else if (streetHomeString != null) {
            if (point != null && point.alias != null) {
                return streetHomeString + " (" + point.alias + ")";
            }
            else {
                return streetHomeString;
            }
        }
        // With no city line and no street, extName overrides alias when present, and any area part
        // is appended, so with neither the result can be " (North d.)" or "".
        if (getAlias() != null) {
            result = getAlias();
        }
        if (getExtName() != null) {
            result = getExtName();
        }
        String areaCityString = getAreaCityArea();
        if (areaCityString != null) {
            result += " (" + areaCityString + ")";
        }
        return result;
    }

    /**
     * Search form without the city line: the street with the alias in parentheses, else the alias,
     * else extName, else "". Porch and flat are left out.
     */
    public String getStringAddressSearch() {
        if (info != null && !info.isEmpty()) {
            return getInfoWithCityName();
        }

        String streetHomeString = getStreetHomeString(false);

        String result = "";

        if (streetHomeString != null) {
            if (point != null && point.alias != null) {
                result = streetHomeString + " (" + point.alias + ")";
            }
            else {
                result = streetHomeString;
            }
        }
        else if (getAlias() != null) {
            result = getAlias();
        }
        else if (getExtName() != null) {
            result = getExtName();
        }
        return result;
    }

    public String getAlias() {
        if (point == null) {
            return null;
        }
        return point.alias;
    }

    /**
     * Returns 1 for every address, regardless of typeId.
     */
    public int getAddressType() {
        return 1;
    }

    /**
     * Falls back to info alone when there is no city line. Otherwise it uses the same
     * comma-or-space rule as getString, for example "c. Town, Gate 3".
     */
    public String getInfoWithCityName() {
        String cityName = getCitySettlementString();
        String cityNameCityArea = getCitySettAreaCityArea();
        return cityName == null ? info : cityNameCityArea + (cityNameCityArea.endsWith(")") ? " " : ", ") + info;
    }

    public boolean isName() {
        return point != null && point.name != null;
    }
}
