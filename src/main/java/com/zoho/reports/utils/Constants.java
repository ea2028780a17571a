package com.zoho.reports.utils;

import android.graphics.Typeface;

/**
 * Shared constants of the older screens: their typefaces and the legal URLs and token parameter
 * name that URLConstants sets by build.
 */
public class Constants {
    public static Typeface robotoRegular = Typeface.create("sans-serif", Typeface.NORMAL);
    public static Typeface robotoMedium = Typeface.create("sans-serif-medium", Typeface.NORMAL);
    public static Typeface robotoBold = Typeface.create("sans-serif", Typeface.BOLD);

    public static String privacyUrl = "https://www.vendor.example/privacy.html";
    public static String serviceUrl = "https://www.vendor.example/terms.html";
    public static String authtokenParamName = "authtoken";
}
