/*
 * Car part of the registration request, mapped to JSON by Gson. The SerializedName keys fix the
 * JSON names, so renaming a field does not change the payload.
 */
package ru.aldera.hivetaxidriverapp.ribs.registration.model;

import com.google.gson.annotations.SerializedName;

public final class CarDto {
    @SerializedName("modelId")
    public int modelId;
    @SerializedName("colorId")
    public int colorId;
    @SerializedName("bodyTypeId")
    public int bodyTypeId;
    @SerializedName("wheelPos")
    public int wheelPos;
    @SerializedName("regNum")
    public String regNum;
    /**
     * Boxed Long so the mask can be absent (null), while the int fields always carry a number, 0
     * when the caller passes none.
     */
    @SerializedName("regNumMaskId")
    public Long regNumMaskId;
    @SerializedName("year")
    public int year;

    public CarDto(int pModel, int pColor, int pBody, int pWheel, String pRegNum, Long pRegNumMask, int pYear) {
        this.modelId = pModel;
        this.colorId = pColor;
        this.bodyTypeId = pBody;
        this.wheelPos = pWheel;
        this.regNum = pRegNum;
        this.regNumMaskId = pRegNumMask;
        this.year = pYear;
    }
}
