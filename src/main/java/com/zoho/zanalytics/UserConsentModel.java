package com.zoho.zanalytics;

import android.graphics.drawable.Drawable;

/**
 * The pictures of the consent screen (zanalytics_user_consent): one above the text, one below.
 */
public class UserConsentModel {

    public Drawable getFirstImage() {
        return Utils.getContext().getResources().getDrawable(R.drawable.zanalytics_consent_image);
    }

    public Drawable getSecondImage() {
        return Utils.getContext().getResources().getDrawable(R.drawable.zanalytics_consent_image);
    }
}
