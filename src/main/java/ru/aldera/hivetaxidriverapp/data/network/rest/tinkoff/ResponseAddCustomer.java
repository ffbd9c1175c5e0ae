package ru.aldera.hivetaxidriverapp.data.network.rest.tinkoff;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the acquirer's AddCustomer and GetCustomer.
 */
public final class ResponseAddCustomer {

    @SerializedName("Success")
    public boolean Success;

}
