/*
 * Gson model of a tariff, exposed through the ITariff interface. Tariff parameters are items keyed
 * by an integer type. A geolocation id selects the matching geometry condition, whose items
 * replace the top-level ones. The getters read the fixed value of one item, with a default when it
 * is missing. The main geolocation id is computed once from the condition priorities and cached in
 * a transient field that Gson does not fill.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;
import com.aldera.lib.tariff.TariffType;
import com.aldera.lib.tariff.mobile.ITariff;
import com.aldera.lib.tariff.mobile.ITariffCondition;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.aldera.lib.tariff.mobile.ITariffOption;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WS_TariffDTO implements ITariff {

    public static final int ITEM_COST_THERESHOLD = 23;
    /**
     * Item type ids matched against WS_TariffItemDTO.typeId; the cost-per-distance and
     * cost-per-time items are looked up with these two.
     */
    public static final int TYPE_COST_DIST       = 4;
    public static final int TYPE_COST_TIME       = 5;

    public static final int CALC_TYPE_DIST = 1;
    public static final int CALC_TYPE_TIME = 2;
    public static final int CALC_TYPE_DIFF = 3;
    public static final int CALC_TYPE_SUMM = 4;

    public final static int CALC_TRANSFER = 2;


    @SerializedName("id")
    public long id;

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("geolocationId")
    public long geolocationId;

    @SerializedName("calcTypeId")
    public int calcTypeId;

    @SerializedName("calcTypeName")
    public String calcTypeName;

    @SerializedName("isContr")
    public boolean isContr = false;

    @SerializedName("transferTypeId")
    public Integer transferTypeId;

    @SerializedName("options")
    public WS_TariffOptionDTO[] options;

    @SerializedName("items")
    public WS_TariffItemDTO[] items;

    @SerializedName(value = "conditions")
    public WS_GeometryConditions[] conditions;

    private transient Long mainGeolocationId;

    /**
     * Linear search by props.id: the first match wins, and the result is null when there are no
     * conditions or none matches.
     */
    public WS_GeometryConditions findCondition(long geolocationId) {
        if (conditions != null) {
            for (WS_GeometryConditions condition : conditions) {
                if (condition.props.id == geolocationId) {
                    return condition;
                }
            }
        }
        return null;
    }

    @Override
    public TariffType getTypeId() {
        return TariffType.valueOf(typeId);
    }

    /**
     * Returns the fixed value of the item of this type for the geolocation, or defValue when no
     * such item is found.
     */
    private float getSimpleParam(int type, long geolocationId, float defValue) {
        WS_TariffItemDTO tariffParam = findTariffParam(type, geolocationId);
        return tariffParam != null ? tariffParam.getFixed() : defValue;
    }

    private float getSimpleParam(int type, long geolocationId) {
        return getSimpleParam(type, geolocationId, 0f);
    }

    /**
     * Returns null rather than a default when the item is missing.
     */
    private BigDecimal getSimpleParamBD(int type, long geolocationId) {
        WS_TariffItemDTO tariffParam = findTariffParam(type, geolocationId);
        // Converting through the float's decimal string keeps 0.1f as 0.1 rather than
        // the widened double value.
        return tariffParam != null ? new BigDecimal(Float.toString(tariffParam.getFixed())) : null;
    }

    /**
     * Returns the first item whose typeId equals type; a null array or no match gives null.
     */
    private WS_TariffItemDTO findDTO(int type, WS_TariffItemDTO[] items) {
        if (items != null) {
            for (WS_TariffItemDTO item : items) {
                if (item.typeId == type) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * A matching condition with a non-null items array is used alone: if it lacks the type, the
     * result is null and the top-level items are not searched. Top-level items are used only when
     * no condition matches or the matching condition has null items.
     */
    private WS_TariffItemDTO findTariffParam(int type, long geolocationId) {
        WS_TariffItemDTO[] items = null;
        if (conditions != null) {
            items = findConditionItems(geolocationId);
        }
        if (items == null) {
            items = this.items;
        }
        return findDTO(type, items);
    }

    @Override
    public long getMainGeolocationId() {
        // Double-checked caching: the value is computed once under the object lock and then
        // reused.
        if(this.mainGeolocationId == null) {
            synchronized (this) {
                if(this.mainGeolocationId == null) {
                    int priority = Integer.MIN_VALUE;
                    long id = 0L;
                    if (conditions != null) {
                        for (WS_GeometryConditions c : conditions) {
                            // Strict greater-than keeps the first of equal priorities, so
                            // priorities 1, 5, 5 pick the id of the first 5. With no conditions
                            // the id stays 0.
                            if (c.props.priority > priority) {
                                priority = c.props.priority;
                                id = c.props.id;
                            }
                        }
                    }
                    this.mainGeolocationId = id;
                }
            }
        }
        return this.mainGeolocationId;
    }

    /**
     * A matching condition's calcTypeId overrides the tariff-wide one.
     */
    public int getCalcType(long geolocationId) {
        WS_GeometryConditions condition = findCondition(geolocationId);
        return condition == null ? calcTypeId : condition.calcTypeId;
    }

    public float getMinimalka(long geolocationId) {
        return getSimpleParam(1, geolocationId);
    }

    public float getCostCall(long geolocationId) {
        return getSimpleParam(12, geolocationId);
    }

    /**
     * Returning -1 rather than 0 tells a missing item apart from an included amount of zero;
     * getIncludedTime uses the same default.
     */
    public float getIncludedDist(long geolocationId) {
        return getSimpleParam(2, geolocationId, -1f);
    }

    public BigDecimal getIncludedDistBD(long geolocationId) {
        return getSimpleParamBD(2, geolocationId);
    }

    public float getIncludedTime(long geolocationId) {
        return getSimpleParam(3, geolocationId, -1f);
    }

    public BigDecimal getIncludedTimeBD(long geolocationId) {
        return getSimpleParamBD(3, geolocationId);
    }


    /**
     * Passing -1 as the geolocation id sends the lookup to the top-level items, unless some
     * condition has the id -1.
     */
    public float getRoundDist() {
        return getSimpleParam(7, -1L);
    }


    public float getRoundTime() {
        return getSimpleParam(8, -1L);
    }

    public float getRoundCost() {
        return getSimpleParam(9, -1L);
    }


    /**
     * The cast truncates, so a fixed value of 59.9 becomes 59.
     */
    public int getSpeedLimit() {
        return (int) getSimpleParam(11, -1L);
    }

    public WS_TariffItemDTO getCostDist(long geolocationId) {
        return findTariffParam(TYPE_COST_DIST, geolocationId);
    }

    public WS_TariffItemDTO getCostTime(long geolocationId) {
        return findTariffParam(TYPE_COST_TIME, geolocationId);
    }

    public float getCostIdle(long geolocationId) {
        return getSimpleParam(6, geolocationId);
    }

    /**
     * Returns 0 for every geolocation.
     */
    public int getMinimalkaType(long geolocationId) {
        return 0;
    }

    @Override
    public List<ITariffItem> getItems() {
        List<ITariffItem> result = new ArrayList<>();
        Collections.addAll(result, this.items);
        return result;
    }

    @Override
    public List<ITariffOption> getOptions() {
        List<ITariffOption> result = new ArrayList<>();
        Collections.addAll(result, this.options);
        return result;
    }


    @Override
    public int getCalcTypeId() {
        return this.calcTypeId;
    }

    @Override
    public int getTransferType() {
        // A tariff without the key has no transfer type.
        return transferTypeId != null ? transferTypeId : 0;
    }

    @Override
    public List<ITariffCondition> getConditions() {
        List<ITariffCondition> result = new ArrayList<>();
        // Null conditions give an empty list rather than null.
        if (this.conditions != null) {
            Collections.addAll(result, this.conditions);
        }
        return result;
    }

    /**
     * Unlike findCondition, this returns the condition's items array. That array may itself be
     * null, which sends findTariffParam on to the top-level items.
     */
    private WS_TariffItemDTO[] findConditionItems(long geolocationId) {
        if (this.conditions == null) return null;
        for (WS_GeometryConditions condition : this.conditions) {
            if(condition.props.id == geolocationId) {
                return condition.items;
            }
        }
        return null;
    }

}
