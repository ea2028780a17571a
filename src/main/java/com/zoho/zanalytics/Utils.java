package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.util.Log;

import com.zoho.zanalytics.corePackage.Engine;

import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Shared helpers of the module: the app context and current activity, the module's config values,
 * logging and small device and colour helpers.
 */
class Utils {
    private static final String TAG = "ZAnalytics";
    /**
     * The preferences file whose entries override the app's zanal_config_* string resources.
     */
    static final String CONFIG_PREFS = "zanal_config";

    static Context getContext() {
        if (Singleton.engine != null && Singleton.engine.getContext() != null) {
            return Singleton.engine.getContext();
        }
        Activity activity = getCurrentActivity();
        return activity == null ? null : activity.getApplicationContext();
    }

    /**
     * The activity in front as the engine saw it, else the support screen when it is open.
     */
    static Activity getCurrentActivity() {
        Activity activity = Engine.getCurrentActivity();
        return activity != null ? activity : SupportModel.getInstance().activity;
    }

    /**
     * A config value: the entry in the zanal_config preferences, else the app's string resource of
     * that name, else null.
     */
    static String getConfigValue(String key) {
        Context context = Singleton.engine != null ? Singleton.engine.getContext() : null;
        if (context == null) {
            Activity activity = getCurrentActivity();
            context = activity == null ? null : activity.getApplicationContext();
        }
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(CONFIG_PREFS, Context.MODE_PRIVATE);
        if (preferences.contains(key)) {
            return preferences.getString(key, null);
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    static String getTimeZone() {
        return TimeZone.getDefault().getID();
    }

    static boolean isNetworkConnected() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The colour with its alpha scaled by factor.
     */
    static int adjustAlpha(int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Gives the activity's resources the app's current default locale.
     */
    static void applyLocale(Activity activity) {
        Locale locale = Locale.getDefault();
        Configuration configuration = activity.getResources().getConfiguration();
        if (!locale.equals(configuration.locale)) {
            configuration.setLocale(locale);
            activity.getResources().updateConfiguration(configuration, activity.getResources().getDisplayMetrics());
        }
    }

    static void logDebug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    /**
     * A prompt can show only over an activity in front that is not finishing.
     */
    static boolean shouldShowDialog() {
        Activity activity = getCurrentActivity();
        return activity != null && !activity.isFinishing();
    }

    /**
     * The kinds of file the older support screen attaches: JPG, PNG and GIF images.
     */
    static List<String> getSupportedItems() {
        return Arrays.asList("image/jpeg", "image/png", "image/gif");
    }

    static Application getApplication() {
        Context context = getContext();
        return context == null ? null : (Application) context.getApplicationContext();
    }

    /**
     * This install's id, made once and kept in the module's preferences.
     */
    static String getUuid() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(PrefWrapper.PREF_FILE_NAME, Context.MODE_PRIVATE);
        String uuid = preferences.getString("uuid", null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).commit();
        }
        return uuid;
    }

    static String encode(String value) {
        try {
            return URLEncoder.encode(value, "utf-8");
        } catch (Exception e) {
            return value;
        }
    }

    static String getAppVersion() {
        try {
            Context context = getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The battery level in percent, as text.
     */
    static String getBatteryLevel(Context context) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return "-1";
        }
        int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        return level < 0 || scale <= 0 ? "-1" : String.valueOf(level * 100 / scale);
    }

    /**
     * The kind of network in use: "wifi", "mobile" or "none".
     */
    static String getNetworkGeneration() {
        Context context = getContext();
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    static String getEdge() {
        return getNetworkGeneration();
    }

    /**
     * "portrait" or "landscape".
     */
    static String getScreenOrientation() {
        Context context = getContext();
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? "landscape" : "portrait";
    }

    static String getOrientation() {
        return getScreenOrientation();
    }

    static void log(String message) {
        logDebug(message);
    }

    static void printLog(String message) {
        logDebug(message);
    }
}
