package com.zoho.reports.phone.sso;

/** Sign-in constants: the name of the token parameter the server reads. */
public class SSOConstants {
    public static String iamauthtoken = "oauthtoken";
}
