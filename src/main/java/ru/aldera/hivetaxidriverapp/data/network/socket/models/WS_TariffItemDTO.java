package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.aldera.lib.tariff.mobile.ITariffInterval;
import com.aldera.lib.tariff.mobile.ITariffItem;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.List;

/**
 * One item of a tariff by type id. fixed is the item's value; intervals, when present, give the
 * rate from each threshold on.
 */
public final class WS_TariffItemDTO implements ITariffItem {

    @SerializedName("typeId")
    public int typeId;

    @SerializedName("fixed")
    public Float fixed;

    @SerializedName("intervals")
    public Interval[] intervals;

    public static final class Interval implements ITariffInterval {
        @SerializedName("threshold")
        public float threshold;

        @SerializedName("value")
        public float value;

        @Override
        public float getThreshold() {
            return threshold;
        }

        @Override
        public float getValue() {
            return value;
        }
    }

    @Override
    public int getTypeId() {
        return typeId;
    }

    /**
     * 0 when the item has no fixed value.
     */
    @Override
    public float getFixed() {
        return fixed == null ? 0f : fixed;
    }

    @Override
    public List<? extends ITariffInterval> getIntervals() {
        return intervals == null ? null : Arrays.asList(intervals);
    }

}
