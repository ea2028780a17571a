package com.zoho.accounts.clientframework.prefutil;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.accounts.clientframework.IAMClientSDK;
import com.zoho.accounts.clientframework.IAMConstants;

/**
 * The SDK's preferences. Earlier versions kept the signed-in user's token response (JSON) under
 * {@link IAMConstants#DATA}; multi-portal versions keep it under DATA + "." + portal ID until it is
 * moved to the database.
 */
public class NewSharedPref {
    public static final String FILE_NAME = "iam_client_sdk_pref";
    private final Context context;
    private final SharedPreferences preferences;

    public NewSharedPref(Context context) {
        this.context = context;
        this.preferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Moves the single-portal data to the key of the current portal.
     */
    public void migrateToMultiPortalIfNeeded() {
        String data = preferences.getString(IAMConstants.DATA, null);
        if (data != null) {
            preferences.edit()
                    .putString(IAMConstants.DATA + "." + IAMClientSDK.getInstance(context).getPortalID(), data)
                    .remove(IAMConstants.DATA)
                    .commit();
        }
    }

    public String getFromStoredPref(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void removeFromStoredPref(String key) {
        preferences.edit().remove(key).commit();
    }

    public Boolean getBooleanFromStoredPref(String key, Boolean defValue) {
        return preferences.contains(key) ? Boolean.valueOf(preferences.getBoolean(key, false)) : defValue;
    }

    public void setBooleanIntoStoredPref(String key, Boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
