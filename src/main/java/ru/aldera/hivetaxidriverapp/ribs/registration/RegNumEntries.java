package ru.aldera.hivetaxidriverapp.ribs.registration;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.aldera.hivetaxidriverapp.data.network.rest.hive.HRError;
import ru.aldera.hivetaxidriverapp.ribs.registration.model.RegistrationItem;

/**
 * The registration entries: the replies of the driver REST dictionaries and registration steps,
 * and the phone/registration number formats built from them. Replies carry an error or a result.
 */
public final class RegNumEntries {

    private RegNumEntries() { }

    /**
     * A registration number format of a country, built locally from PhoneFormat. id is the numeric
     * country code, e.g. 417 for Kyrgyzstan.
     */
    public static final class PhoneCountry {
        public final long id;
        public final String phone;
        public final String mask;
        public final int flagRes;
        public final int regNumImageRes;
        public final String numberPattern;
        public final int keyboardRes;

        public PhoneCountry(String phone, String mask, int countryCode, int countryIconRes,
                            int regionIconRes, String numberPattern, int keyboardRes) {
            this.phone = phone;
            this.mask = mask;
            this.id = countryCode;
            this.flagRes = countryIconRes;
            this.regNumImageRes = regionIconRes;
            this.numberPattern = numberPattern;
            this.keyboardRes = keyboardRes;
        }
    }

    /**
     * A country of the phone number list: its code ("ru"), label, dialling prefix and number
     * placeholder with X for digits.
     */
    public static final class CountryItem {
        @SerializedName("code")
        public String code;

        @SerializedName("label")
        public String label;

        @SerializedName("prefix")
        public String prefix;

        @SerializedName("placeholder")
        public String placeholder;
    }

    public static final class CountriesResponse {
        @SerializedName("countries")
        public List<CountryItem> countries;
    }

    /**
     * A car dictionary: brands, models, colours or body types.
     */
    public static final class DictionaryResult {
        @SerializedName("error")
        public HRError error;

        @SerializedName("items")
        public List<RegistrationItem> items;
    }

    public static final class DriverSubmitResult {
        @SerializedName("error")
        public HRError error;

        @SerializedName("result")
        public Submitted result;

        /**
         * requestId is sent back with the confirmation code.
         */
        public static final class Submitted {
            @SerializedName("requestId")
            public int requestId;
        }
    }

    public static final class DriverConfirmResponse {
        @SerializedName("error")
        public HRError error;

        @SerializedName("result")
        public Credentials result;

        public static final class Credentials {
            @SerializedName("identity")
            public String identity;

            @SerializedName("secret")
            public String secret;
        }
    }

    /**
     * info is present when the code could not be sent again.
     */
    public static final class DriverResubmitResult {
        @SerializedName("error")
        public HRError error;

        @SerializedName("info")
        public String info;
    }

    public static final class CarInfoResponse {
        @SerializedName("error")
        public HRError error;

        @SerializedName("result")
        public CarData result;

        public static final class CarData {
            @SerializedName("brandName")
            public String brandName;

            @SerializedName("colorName")
            public String colorName;

            @SerializedName("modelName")
            public String modelName;

            @SerializedName("regNum")
            public String regNum;
        }
    }

    public static final class DriverFindResponse {
        @SerializedName("error")
        public HRError error;

        @SerializedName("result")
        public DriverData result;

        /**
         * id is the worker the driver works on behalf of.
         */
        public static final class DriverData {
            @SerializedName("id")
            public long id;
        }
    }
}
