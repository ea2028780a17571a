package com.zoho.reports.whiteLabel.constants;

/**
 * Values of a white-label (rebranded) build. This build is not one: isWhiteLabel is false and the
 * URLs are empty.
 */
public class WhiteLabelConstants {
    public static boolean isWhiteLabel = false;
    public static String whiteLabelUrlnoConstants = "";
    public static String WHITE_LABEL_URL_WITH_CONSTANTS = "";
    public static String privacyPolicyUrl = "";
    public static String termsOfUseUrl = "";
}
