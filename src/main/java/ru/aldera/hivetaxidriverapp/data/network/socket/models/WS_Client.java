/*
 * The client of an order: the name and phone contacts Gson reads from the socket message.
 */
package ru.aldera.hivetaxidriverapp.data.network.socket.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class WS_Client {

    @SerializedName("name")
    public String name;

    @SerializedName("contacts")
    public List<WS_Contact> contacts;

}
