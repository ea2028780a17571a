package com.zoho.reports.phone.util;

/**
 * The servers the older code calls. URLConstants.initUrl points them at the grid domains (or the
 * on-premise / white-label server) when APIUtil is made and after each sign-in.
 */
public class UrlConstant {
    public static String mproxyUrl = "";
    public static String ipreportsConstant = "/za";
    public static String analyticsUrl = "";
    public static String accountsUrl = "https://accounts.vendor.example";
    public static String contactsUrl = "https://contacts.vendor.example/";
    public static String signUpUrl = "";
    public static String feedbackUrl = "https://analytics.vendor.example/mobile/feedback";
}
