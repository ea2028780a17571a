package com.zoho.zanalytics;

/**
 * Ids of the bindable properties and layout variables of this module's data bindings, as the
 * data-binding compiler numbers them: _all is 0, the others follow in name order.
 */
public class BR {
    public static final int _all = 0;
    public static final int accentColor = 1;
    public static final int attachIcon = 2;
    public static final int attachment = 3;
    public static final int backIcon = 4;
    public static final int backgroundDrawable = 5;
    public static final int clearIcon = 6;
    public static final int diagnosticText = 7;
    public static final int emailPromptModel = 8;
    public static final int feedbackModel = 9;
    public static final int fileName = 10;
    public static final int fileSize = 11;
    public static final int info = 12;
    public static final int model = 13;
    public static final int primaryColor = 14;
    public static final int saveIcon = 15;
    public static final int scribbleIcon = 16;
    public static final int secondaryColor = 17;
    public static final int supportModel = 18;
    public static final int text = 19;
    public static final int textColor = 20;
    public static final int tintColor = 21;
    public static final int userConsentModel = 22;
}
