/*
 * Registration request mapped to JSON by Gson: the driver's name parts, gender, birth date, phone
 * and residence, the nested CarDto under "car", a department id and a confirmation type.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class RegistrationDto {
    @SerializedName("lastName")
    public String lastName;
    @SerializedName("firstName")
    public String firstName;
    @SerializedName("middleName")
    public String middleName;
    @SerializedName("gender")
    public int gender;
    /**
     * Kept as a plain string, so its date format is whatever the caller builds.
     */
    @SerializedName("birthDate")
    public String birthDate;
    @SerializedName("phone")
    public String phone;
    @SerializedName("car")
    public CarDto car;
    @SerializedName("residence")
    public String residence;
    /**
     * Boxed Long, so the department may be left null, unlike the int gender, which always has a
     * value.
     */
    @SerializedName("depId")
    public Long depId;
    /**
     * Free string; which values are accepted is set outside this class.
     */
    @SerializedName("confirmationType")
    public String confirmationType;

    public RegistrationDto(String pLastName, String pFirstName, String pMiddleName, int pGender, String pBirthDate, String pPhone, CarDto pCar, String pResidence, Long pDepId, String pConfirmationType) {
        this.lastName = pLastName;
        this.firstName = pFirstName;
        this.middleName = pMiddleName;
        this.gender = pGender;
        this.birthDate = pBirthDate;
        this.phone = pPhone;
        this.car = pCar;
        this.residence = pResidence;
        this.depId = pDepId;
        this.confirmationType = pConfirmationType;
    }
}
