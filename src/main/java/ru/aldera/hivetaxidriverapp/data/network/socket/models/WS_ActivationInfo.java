/*
 * Gson model of a driver plan activation, with helpers that decide whether plan details exist and
 * turn the end date into the time remaining.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

import org.joda.time.format.ISODateTimeFormat;

import ru.aldera.hivetaxidriverapp.util.TimeUtils;
import ru.aldera.hivetaxidriverapp.ribs.order.OrderTimeFormatter;

public final class WS_ActivationInfo {

    @SerializedName("activationId")
    public String activationId;

    @SerializedName("ordersLeft")
    public Integer ordersLeft;

    @SerializedName("driverPlanId")
    public String driverPlanId;

    @SerializedName("driverPlanName")
    public String driverPlanName;

    @SerializedName("driverPlanDescription")
    public String driverPlanDescription;

    @SerializedName("driverPlanCost")
    public BigDecimal driverPlanCost;

    @SerializedName("driverPlanTimeBoundary")
    public String driverPlanTimeBoundary;

    @SerializedName("endDate")
    public String endDate;

    @SerializedName("driverPlanOrderCountBoundary")
    public Integer driverPlanOrderCountBoundary;

    /**
     * True when any of the four plan-detail fields arrived; activation id, plan id, plan name,
     * orders left and end date do not count.
     */
    public boolean isEnabledAddList() {
        return driverPlanDescription != null || driverPlanCost != null || driverPlanTimeBoundary != null
               || driverPlanOrderCountBoundary != null;
    }

    public String getEndDate() {
        if (this.endDate == null) return null;

       // The parsed offset is kept and getMillis gives an absolute instant, so the difference with
       // the current time does not depend on the device time zone.
       long endDate = ISODateTimeFormat.dateTimeParser().withOffsetParsed().parseDateTime(this.endDate).getMillis();
       long diffMillis = endDate - TimeUtils.getCurrentTimeMillis();

        if (diffMillis <= 0) return "--";

        // Whole seconds are passed on, truncated: an end 90,500 ms ahead gives 90, while an end
        // already passed or exactly now gives "--" above.
        return OrderTimeFormatter.formatTime(diffMillis / 1000);
    }
}
