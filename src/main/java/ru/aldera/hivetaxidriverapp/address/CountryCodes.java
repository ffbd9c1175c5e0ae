package ru.aldera.hivetaxidriverapp.address;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.List;

import ru.aldera.hivetaxidriverapp.App;
import ru.aldera.hivetaxidriverapp.R;
import ru.aldera.hivetaxidriverapp.ribs.registration.RegNumEntries.CountryItem;

/**
 * Static lookups for language codes, country codes, flags and phone formats. The phone lookups
 * read the formats stored in DriverState, whose codes are lower-cased.
 */
public final class CountryCodes {
    /**
     * These are language codes, not country codes. "sys" stands for the system locale.
     */
    private final static ArrayList<String> supportedLanguages = new ArrayList<>();
    static {
        supportedLanguages.add("ru"); //RU
        supportedLanguages.add("pl"); //PL
        supportedLanguages.add("ky"); //KG
        supportedLanguages.add("kg"); //KG
        supportedLanguages.add("az"); //AZ
        supportedLanguages.add("be"); //BY
        supportedLanguages.add("en"); //US
        supportedLanguages.add("uk"); //UA
        supportedLanguages.add("uz"); //UZ
        supportedLanguages.add("tr");
        supportedLanguages.add("kk"); //KZ
        supportedLanguages.add("md");
        supportedLanguages.add("am"); //AM
        supportedLanguages.add("iq"); //IQ
        supportedLanguages.add("ka"); //GE
        supportedLanguages.add("ro");
        supportedLanguages.add("sys"); //System local
    }

    /**
     * Country codes accepted by DriverState.setPhoneFormats. Formats for codes not listed here are
     * dropped.
     */
    private final static ArrayList<String> flagCountries = new ArrayList<>();
    static {
        flagCountries.add("aa");
        flagCountries.add("am"); //AM
        flagCountries.add("pl"); //PL
        flagCountries.add("az"); //AZ
        flagCountries.add("by"); //BY
        flagCountries.add("ge"); //GE
        flagCountries.add("iq"); //IQ
        flagCountries.add("kz"); //KZ
        flagCountries.add("ru"); //RU
        flagCountries.add("tr"); //TR
        flagCountries.add("ua"); //UA
        flagCountries.add("uz"); //UZ
        flagCountries.add("kg"); //KG
        flagCountries.add("ro");
        flagCountries.add("md"); //MD
        flagCountries.add("cy"); //CYPRUS
        flagCountries.add("ca");
    }

    /**
     * Inserts a space wherever a run of digits meets a run of non-digits, so "AB12C" becomes "AB
     * 12 C". The string must be non-empty, because its first char is read unconditionally.
     */
    public static String separateDigitGroups(@NonNull String str){
        char[] chars = str.toCharArray();
        StringBuilder builder = new StringBuilder(""+chars[0]);
        int digit = 0;
        int lastDigit = -1;
        for (int i = 0; i < chars.length; i++) {
            try {
                // Parsing a single char succeeds only for a digit. The result is collapsed to 1 so
                // that it differs in sign from the -1 given to non-digits.
                digit = Integer.parseInt(""+chars[i]);
                digit=1;
            }
            catch (Exception e) {
                digit = -1;
                e.printStackTrace();
            }
            // Index 0 is already in the builder from construction.
            if (i!=0) {
                // The product is negative only when this char and the previous one differ in kind.
                if (lastDigit * digit < 0) {
                    builder.append(" ");
                }
                builder.append(chars[i]);
            }
            lastDigit=digit;
        }
        return builder.toString();
    }

    /**
     * Keys mix language and country codes, so "be" and "by" share a flag. Lookup is case-sensitive
     * and returns null for unknown codes.
     */
    @Nullable
    public static Integer getFlagResource(@NonNull String name) {
        return flagResourcesByCode.get(name);
    }

    /**
     * Returns an empty string when the code has no label.
     */
    @NonNull
    public static String getLabel(String code) {
        ArrayMap<String, String> ret = buildLabelMap();
        String name = ret.get(code);
        if (name == null) {
            return "";
        }
        return name;
    }

    @NonNull
    private static ArrayMap<String, String>buildLabelMap(){
        ArrayMap<String, String> ret = new ArrayMap<>();
        List<CountryItem> countryList = App.instance.getAppComponent().getDriverData().getPhoneFormats();
        if (countryList == null) {
            return ret;
        }
        for (CountryItem country: countryList){
            ret.put(country.code, country.label);
        }
        return ret;
    }

    /**
     * For a known code, returns its placeholder with 'x' turned into '#' plus a space and ten more
     * '#', so "+7 ###" gives "+7 ### ##########". An unknown code or a null placeholder gives 20
     * '#'.
     */
    @NonNull
    public static String getPlaceholder(String code) {
        ArrayMap<String, String> ret = new ArrayMap<>();
        List<CountryItem> countryList = App.instance.getAppComponent().getDriverData().getPhoneFormats();
        if (countryList == null) {
            return "####################";
        }
        for (CountryItem country: countryList){
            String key = country.code;
            String value = country.placeholder;
            if (value != null){
                value = value.replace("x", "#");
                ret.put(key, value);
            }
        }
        String name = ret.get(code);
        if (name == null) {
            return "####################";
        }
        return name + " ##########";
    }

    /**
     * Prepends "+" to the stored prefix, so "7" gives "+7". Returns null when the formats are
     * unset or the code is unknown.
     */
    @Nullable
    public static String getPrefix(String code) {
        ArrayMap<String, String> ret = new ArrayMap<>();
        List<CountryItem> countryList;
        countryList = App.instance.getAppComponent().getDriverData().getPhoneFormats();
        if (countryList == null) {
            return null;
        }
        // With duplicate codes, the later entry wins.
        for (CountryItem country: countryList){
            ret.put(country.code, "+" + country.prefix);
        }
        if (!ret.containsKey(code)){
            return null;
        }
        String name = ret.get(code);
        if (name == null) {
            return null;
        }
        return name;
    }

    /**
     * Declared after the methods but filled in a static block at class initialisation, before any
     * method can run.
     */
    private final static ArrayMap<String, Integer> flagResourcesByCode = new ArrayMap<>();
    static {
        flagResourcesByCode.put("ru", R.drawable.ru);
        flagResourcesByCode.put("pl", R.drawable.pl);
        flagResourcesByCode.put("ua", R.drawable.ua);
        flagResourcesByCode.put("by", R.drawable.by);
        flagResourcesByCode.put("be", R.drawable.by);
        flagResourcesByCode.put("kz", R.drawable.kz);
        flagResourcesByCode.put("kk", R.drawable.kz);
        flagResourcesByCode.put("us", R.drawable.us);
        flagResourcesByCode.put("en", R.drawable.us);
        flagResourcesByCode.put("tr", R.drawable.tr);
        flagResourcesByCode.put("az", R.drawable.az);
        flagResourcesByCode.put("uz", R.drawable.uz);
        flagResourcesByCode.put("md", R.drawable.md);
        flagResourcesByCode.put("am", R.drawable.am);
        flagResourcesByCode.put("iq", R.drawable.iq);
        flagResourcesByCode.put("ge", R.drawable.ge);
        flagResourcesByCode.put("ka", R.drawable.ge);
        flagResourcesByCode.put("ro", R.drawable.ro);
        flagResourcesByCode.put("kg", R.drawable.kg);
        flagResourcesByCode.put("ca", R.drawable.ca);
    }

    public static boolean isSupportedLanguage(String lang){
        return supportedLanguages.contains(lang);
    }

    public static boolean isSupportedCountry(String country){
        return flagCountries.contains(country);
    }

}
