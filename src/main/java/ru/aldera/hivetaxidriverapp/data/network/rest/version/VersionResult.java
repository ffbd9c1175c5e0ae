package ru.aldera.hivetaxidriverapp.data.network.rest.version;

import com.google.gson.annotations.SerializedName;

/**
 * The newest app version: its version code and name.
 */
public final class VersionResult {

    @SerializedName("code")
    public long code;

    @SerializedName("version")
    public String version;

}
