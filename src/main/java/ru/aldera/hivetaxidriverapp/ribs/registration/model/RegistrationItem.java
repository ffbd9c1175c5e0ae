package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of a car dictionary (brand, model, colour or body type).
 */
public final class RegistrationItem {

    @SerializedName("id")
    public int id;

    @SerializedName("name")
    public String name;

}
