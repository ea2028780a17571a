// Stand-in for the device-security library's base activity (com.zoho.zdsecurity), which no
// registry serves: it checks the device for root on resume and hands a compromised device to the
// action callback the app installs; it applies the stored screenshot preference to each screen.
package com.zoho.zdsecurity;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.activity.ComponentActivity;

import java.io.File;

public abstract class SecurityBaseActivity extends ComponentActivity {

    /** What the app does when the check finds a compromised device. */
    public interface SecurityActionCallback {
        void onDeviceCompromised(SecurityBaseActivity activity);
    }

    private static volatile SecurityActionCallback actionCallback;

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"
    };

    public static void setSecurityActionCallback(SecurityActionCallback callback) {
        actionCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyScreenshotPreferenceNow(new SecurityDataStoreManager(this).isScreenshotAllowed());
    }

    /** Lets this screen be captured, or not (FLAG_SECURE), from now on. */
    public void applyScreenshotPreferenceNow(boolean allowed) {
        if (allowed) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SecurityActionCallback callback = actionCallback;
        if (callback != null && isDeviceCompromised()) {
            callback.onDeviceCompromised(this);
        }
    }

    /** A device is taken as compromised when an su binary or a superuser app is present. */
    public boolean isDeviceCompromised() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    public void showDeviceCompromisedAlert() {
    }

    /** Closes every activity of the task and ends the app. */
    public void exitApp() {
        finishAffinity();
    }
}
