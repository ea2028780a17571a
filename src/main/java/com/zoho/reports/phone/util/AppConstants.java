package com.zoho.reports.phone.util;

/** Build-wide values of the older code. */
public class AppConstants {
    /** The product flavour this build is: "reports" or "analyticsPlus". */
    public static final String buildVariant = "reports";
    public static String privacyPolicyUrl = "https://www.vendor.example/privacy.html";
    public static String serviceUrl = "https://www.vendor.example/terms.html";
    /** Whether notifications that arrive now are stored locally (the list screen is not showing them). */
    public static boolean isToInsert = true;
}
