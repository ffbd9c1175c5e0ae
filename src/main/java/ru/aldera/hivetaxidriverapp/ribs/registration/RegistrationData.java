package ru.aldera.hivetaxidriverapp.ribs.registration;

import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationItem;

/**
 * What the driver has entered in the registration steps; kept in RegistrationState.
 */
public final class RegistrationData {
    public String lastName;
    public String firstName;
    public String middleName;
    /** day.month.year */
    public String birthDate;
    public String residence;
    /** 0 man, 1 woman */
    public int gender;
    public int status;

    public RegistrationItem brand;
    public RegistrationItem model;
    public RegistrationItem color;
    public RegistrationItem bodyType;
    public String year;
    public String regNumber;

    /** The phone as the driver saw it in the mask. */
    public String phoneDisplay;
}
