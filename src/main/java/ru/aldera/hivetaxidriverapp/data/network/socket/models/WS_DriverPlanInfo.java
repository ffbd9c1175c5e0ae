package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;

/**
 * A driver plan offered by DriverPlans.getList. timeBoundary is an ISO 8601 period such as
 * "PT12H"; orderCountBoundary is null when the plan has no order limit.
 */
public final class WS_DriverPlanInfo {

    @SerializedName("id")
    public String id;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("cost")
    public BigDecimal cost;

    @SerializedName("timeBoundary")
    public String timeBoundary;

    @SerializedName("orderCountBoundary")
    public Integer orderCountBoundary;

}
