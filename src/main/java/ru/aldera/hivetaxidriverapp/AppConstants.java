/*
 * Holds fixed values read across the app: service addresses and contact fields, the list of
 * language codes, map provider names and drawable ids for support icons.
 */
package ru.aldera.hivetaxidriverapp;

/**
 * Keeps general, global statics throughout the life of the app.
 */
public final class AppConstants {

    public static final String defaultServerUrl = null;
    public static final String defaultLogin = null;
    public static final String tokenKey = null;
    public static final String apiKey = null;

    /**
     * getOrganizationsListApi passes this straight to Retrofit as the base URL on every call.
     */
    public static final String organizationsUrl = null;

    public static final String supportEmail = null;
    public static final String supportPhone = null;
    public static final String supportUrl = null;
    public static final String[] fallbackUrls = {"OSM", "Yandex"};
    public static final String privacyUrl = null;
    public static final String termsUrl = null;
    public static final String faqUrl = null;
    public static final String rateUrl = null;
    public static final String shareText = null;
    public static final String feedbackEmail = null;
    public static final String websiteUrl = null;

    /**
     * The first entry, "sys", is the value applyLocale maps to the device language rather than a
     * real language code.
     */
    public static final String[] languageCodes = {"sys", "ru", "ca", "az", "en", "tr", "ka", "ro", "ky", "md", "pl", "uz"};
    public static final String[] serverUrls = {"https://accounts.fleet-backend.example:8283"};
    public static final String[] mapProviders = {"Google", "OSM"};

    public static final Integer[] supportIcons = {R.drawable.support_app_sm, R.drawable.youtube_icon, R.drawable.support_gp};
}
