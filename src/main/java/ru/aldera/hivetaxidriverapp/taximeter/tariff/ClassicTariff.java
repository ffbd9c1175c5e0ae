package ru.aldera.hivetaxidriverapp.taximeter.tariff;

import com.google.gson.annotations.SerializedName;

public final class ClassicTariff extends TariffConfig {
    @SerializedName("a1")
    public int baseDistance;

    @SerializedName("a2")
    public float distanceRate;

    @SerializedName("a3")
    public int baseTime;

    @SerializedName("a4")
    public float timeRate;

    /** Legacy scalar distance rate; normalize() moves it into {@link #distanceCurve}. */
    @SerializedName("a5")
    public Float distanceCurveDto;

    /** Legacy scalar time rate; normalize() moves it into {@link #timeCurve}. */
    @SerializedName("a6")
    public Float timeCurveDto;

    @SerializedName("a7")
    public float idleRate;

    @SerializedName("a8")
    public int minSpeed;

    @SerializedName("a9")
    public int mode;

    @SerializedName("a10")
    public int roundingStep;

    @SerializedName("a11")
    public int speedLimit;

    /** Distance rate curve over km. */
    @SerializedName("a12")
    public PiecewiseRate distanceCurve;

    /** Time rate curve over minutes. */
    @SerializedName("a13")
    public PiecewiseRate timeCurve;

    @SerializedName("a14")
    public Long geozoneId;

    /**
     * Gson uses this no-arg constructor and then sets fields from the JSON, so a version present
     * in the JSON overrides the 2.
     */
    public ClassicTariff() {
        version = 2;
    }

    @Override
    public String getType() {
        return "classic";
    }

    @Override
    public TaximeterEngine createEngine() {
        return new Taximeter2(this);
    }

    /** Copies the base rate fields and the version. */
    void copyBasics(ClassicTariff other) {
        baseDistance = other.baseDistance;
        distanceRate = other.distanceRate;
        baseTime = other.baseTime;
        timeRate = other.timeRate;
        minSpeed = other.minSpeed;
        version = other.version;
    }

    long getGeozoneId() {
        // A missing geozone id reads as 0.
        return geozoneId != null ? geozoneId : 0;
    }

    /**
     * tariffId and the legacy a5/a6 scalars are not copied.
     */
    public void copyFrom(ClassicTariff other) {
        // A null currency becomes the empty string.
        currencyCode = other.currencyCode != null ? other.currencyCode : "";
        zoneId = other.zoneId;
        baseDistance = other.baseDistance;
        distanceRate = other.distanceRate;
        baseTime = other.baseTime;
        // The curve objects are shared with other, not duplicated.
        distanceCurve = other.distanceCurve;
        timeCurve = other.timeCurve;
        idleRate = other.idleRate;
        mode = other.mode;
        roundingStep = other.roundingStep;
        speedLimit = other.speedLimit;
        timeRate = other.timeRate;
        minSpeed = other.minSpeed;
        version = other.version;
        geozoneId = other.geozoneId;
    }

    /**
     * Moves the legacy scalar rates (a5/a6) into the curve fields and sets the
     * version when it or the distance curve is missing.
     */
    public TariffConfig normalize() {
        // Both curves are rebuilt from the legacy scalars, replacing any timeCurve already
        // present. A missing scalar gives a zero rate.
        if (version == null || distanceCurve == null) {
            version = 2;
            distanceCurve = new PiecewiseRate(distanceCurveDto);
            timeCurve = new PiecewiseRate(timeCurveDto);
            distanceCurveDto = null; // migrated into distanceCurve
            timeCurveDto = null;
        }
        return this;
    }

    /**
     * This constructor does not run the no-arg one, so version comes from other through copyFrom.
     */
    public ClassicTariff(ClassicTariff other) {
        copyFrom(other);
    }

}
