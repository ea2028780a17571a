// Stand-in for the device-security library's settings store (com.zoho.zdsecurity), which no
// registry serves: the user's security choices, kept in the library's preferences file.
package com.zoho.zdsecurity;

import android.content.Context;
import android.content.SharedPreferences;

public class SecurityDataStoreManager {
    private static final String KEY_SCREENSHOT_ALLOWED = "screenshot_allowed";

    private final SharedPreferences preferences;

    public SecurityDataStoreManager(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("zd_security", Context.MODE_PRIVATE);
    }

    /** Screen capture is allowed until the user turns it off. */
    public boolean isScreenshotAllowed() {
        return preferences.getBoolean(KEY_SCREENSHOT_ALLOWED, true);
    }

    public void setScreenshotAllowed(boolean allowed) {
        preferences.edit().putBoolean(KEY_SCREENSHOT_ALLOWED, allowed).commit();
    }
}
