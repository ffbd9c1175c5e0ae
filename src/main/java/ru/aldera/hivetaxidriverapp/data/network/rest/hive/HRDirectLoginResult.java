/*
 * Gson fills error and the nested Credentials from one JSON reply; either stays null when its key
 * is absent.
 */
package ru.aldera.hivetaxidriverapp.data.network.rest.hive;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of profile/verify: the credentials the driver signs in with.
 */
public final class HRDirectLoginResult {

    @SerializedName("error")
    public HRError error;

    @SerializedName("result")
    public Credentials result;

    /**
     * Static so Gson can create it without an enclosing instance.
     */
    public static final class Credentials {
        @SerializedName("identity")
        public String identity;

        @SerializedName("owner")
        public String owner;

        @SerializedName("secret")
        public String secret;
    }

}
