package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of DriverPlans.getActive; plan is null when no plan is active.
 */
public final class WS_ActivationInfoOption {

    @SerializedName("plan")
    public WS_ActivationInfo plan;

}
