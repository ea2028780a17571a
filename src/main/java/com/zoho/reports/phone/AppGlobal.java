package com.zoho.reports.phone;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.work.Configuration;

import com.zoho.reports.ZAApplication;
import com.zoho.reports.phone.notification.NotificationUtil;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.phone.util.ParseUtil;
import com.zoho.reports.utils.AuthUtil;
import com.zoho.reports.utils.UserUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.SSOKit;

/**
 * The running application as the older code reaches it: ZAApplication extends it, so
 * appGlobalInstance and instance are the app itself, and the older singletons are set up here when
 * the app starts.
 */
public abstract class AppGlobal extends Application implements Configuration.Provider {
    public static AppGlobal appGlobalInstance;
    public static AppGlobal instance;

    /** The older code's own preferences file (user name, e-mail, notification settings). */
    @SuppressWarnings("deprecation")
    public static final String PREFERENCES_NAME = ZAApplication.LEGACY_UPGRADE_PREFERENCES_NAME;

    /** The app's sign-in kit: the on-premise one, or the cloud one. */
    public abstract SSOKit getSSOKit(boolean isOnPremise);

    @Override
    public void onCreate() {
        super.onCreate();
        appGlobalInstance = this;
        instance = this;
        AuthUtil.iamoAuth2SDK = getSSOKit(false);
        AuthUtil.externalAuthSDK = getSSOKit(true);
        AppUtil.instance = new AppUtil();
        UserUtil.instance = new UserUtil();
        CursorUtil.instance = new CursorUtil(getContentResolver());
        ParseUtil.instance = new ParseUtil();
        APIUtil.instance = new APIUtil();
        NotificationUtil.instance = new NotificationUtil(this);
    }

    /** WorkManager starts on first use (the notification settings' push work) with its defaults. */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    public SharedPreferences getSharedPreferences() {
        return getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /** Where downloads (exports, contact photos) are kept: the app's files folder. */
    public File getFileDirectory() {
        return getFilesDir();
    }

    /**
     * Headers a device-management (MDM) policy asks every request to carry; the app has no MDM
     * configuration, so none.
     */
    public Map<String, String> getMDMHeaders() {
        return new HashMap<>();
    }
}
