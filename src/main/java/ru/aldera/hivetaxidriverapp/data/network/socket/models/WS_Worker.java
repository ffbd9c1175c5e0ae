/*
 * Gson reads the driver's id, name parts and gender code; primitives default to 0 when absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

/**
 * The driver's employee record from Session.auth.
 */
public final class WS_Worker {

    @SerializedName("id")
    public long id;

    /**
     * Full name as sent, kept beside its parts rather than joined from them.
     */
    @SerializedName("fullName")
    public String fullName;

    @SerializedName("firstName")
    public String firstName;

    @SerializedName("middleName")
    public String middleName;

    @SerializedName("lastName")
    public String lastName;

    @SerializedName("gender")
    public int gender;

}
