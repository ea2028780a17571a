package com.zoho.reports.onPremise;

/** The on-premise server the user signed in at, and the product name shown for the build. */
public class AppConstantsOnPremise {
    public static String baseUrl = "";
    public static String iPreports = "/za";
    public static String productName = "";
}
