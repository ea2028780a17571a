/*
 * Reads and writes SharedPreferences for the analytics library. Methods without a Context use the
 * PREF_FILE_NAME file through Singleton.engine's context and save with apply. Methods taking a
 * Context and a file name open that file directly and save with commit. Bitmaps are kept as
 * Base64-encoded PNG strings.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

class PrefWrapper {

    final static String PREF_FILE_NAME = "JProxyHandsetId";

    /**
     * Each Context-taking method reassigns this before using it, so it holds whichever file was
     * opened last and no method relies on a value left by another.
     */
    private static SharedPreferences cachedPreferences;

    // Keys for shared preferences
    final static String KEY_INAPP_SYNC_INTERVAL = "inappsyncinterval";
    final static String KEY_SHAKE_TO_FEEDBACK = "shake_to_feedback_new";
    final static String KEY_IS_ENABLED = "is_enabled";
    final static String KEY_DEFAULT_SEND_CRASH_ALONE = "default_send_crash_alone";
    final static String KEY_DONT_ASK_CRASH_CONSENT = "dont_ask_crash_consent";
    final static String KEY_UPDATE_DIALOG_REMIND_LATER_TIME = "update_dialog_remind_later_time";
    final static String KEY_RATEUS_CRITERIA_RESPONSE = "rateus_criteria_response";
    final static String KEY_CRITERIA_CURRENT_PROGRESS = "criteria_current_progress";
    final static String KEY_DYNAMIC_POPUP_LAST_SHOWN_DATE = "dynamic_popup_last_shown_date";
    final static String KEY_IS_DYNAMIC_POPUP_CANCELLED = "is_dynamic_popup_cancelled";
    final static String KEY_TIMES_DYNAMIC_POPUP_SHOWN = "times_dynamic_popup_shown";
    final static String KEY_REMOTE_CONFIG_DATA = "remote_config_data";
    final static String KEY_SCREENSHOT_TO_SUPPORT = "screenshot_to_support";

    static void clearStoredBitmap(Context context) {
        // Uses the same "sff" file and "bitmap" key that the screenshot callers pass to
        // saveBitmap, and does nothing when no image is stored.
        SharedPreferences sharedPreferences = context.getSharedPreferences("sff", Context.MODE_PRIVATE);

        if(sharedPreferences.contains("bitmap")) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.remove("bitmap");
            editor.commit();
        }
    }

    static boolean isDontAskCrashConsent() {
        return getPrefs().getBoolean(KEY_DONT_ASK_CRASH_CONSENT, false);
    }

    static Bitmap decodeStoredBitmap(Context context, String key, String prefFileName) {
        //decode base64 string to image
        try{
            // A missing key reads as an empty string, which decodes to zero bytes and yields no
            // image. Malformed Base64 throws IllegalArgumentException, which is caught and gives
            // null.
            byte[] imageAsBytes = Base64.decode(getStringPref(context, key, prefFileName), Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
            return bitmap;
        } catch (Exception e) {
            e.getMessage();
        }
        return null;
    }

    static boolean getBooleanPref(Context context, String key, String prefFileName) {
        // Returns false both for a missing key and for a stored false.
        cachedPreferences = context.getSharedPreferences(prefFileName,
                Context.MODE_PRIVATE);
        if (cachedPreferences.contains(key)) {
            return cachedPreferences.getBoolean(key, false);
        }
        return false;
    }

    static boolean getBooleanDefaultTrue(String key) {
        // Unlike getBooleanPref, a missing key reads as true here.
        return getPrefs().getBoolean(key, true);
    }

    private static SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    static int getIntPref(String key) {
        return getPrefs().getInt(key, 0);
    }

    /**
     * Returns null when no crash has been stored, unlike getStringPref, which returns an empty
     * string for a missing key.
     */
    static String getLastCrashInfo(Context context) {
        cachedPreferences = context.getSharedPreferences(PrefWrapper.PREF_FILE_NAME, Context.MODE_PRIVATE);

        if (cachedPreferences.contains("lastCrashInfo")) {
            return cachedPreferences.getString("lastCrashInfo", null);
        }
        return null;
    }

    static String getLastCrashTrace(Context context) {
        cachedPreferences = context.getSharedPreferences(PrefWrapper.PREF_FILE_NAME, Context.MODE_PRIVATE);

        if (cachedPreferences.contains("lastCrashTrace")) {
            return cachedPreferences.getString("lastCrashTrace", null);
        }
        return null;
    }

    static long getLongPref(String key) {
        return getPrefs().getLong(key, 0);
    }

    private static SharedPreferences getPrefs() {
        // Throws a NullPointerException if Singleton.engine is null, and every getter and setter
        // without a Context goes through here.
        Context context = Singleton.engine.getContext();
        return context.getSharedPreferences(PREF_FILE_NAME,
                Context.MODE_PRIVATE);
    }

    static String getStringPref(Context context, String key, String prefFileName) {
        cachedPreferences = context.getSharedPreferences(prefFileName,
                Context.MODE_PRIVATE);
        if (cachedPreferences.contains(key)) {
            return cachedPreferences.getString(key, null);
        }
        return "";
    }

    static long getInAppSyncInterval() {
        return getPrefs().getLong(KEY_INAPP_SYNC_INTERVAL, 30000L);
    }

    static boolean isDefaultSendCrashAlone() {
        return getPrefs().getBoolean(KEY_DEFAULT_SEND_CRASH_ALONE, true);
    }

    static boolean saveBitmap(Bitmap bitmap, Context context, String key, String prefFileName) {
        try {
            // Encode bitmap as Base64
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect. Base64.DEFAULT inserts line
            // breaks, which Base64.decode in decodeStoredBitmap accepts.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            byte[] b = byteArrayOutputStream.toByteArray();
            String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
            //saving encoded img in shared preferences in String format
            PrefWrapper.putStringInPrefs(context, key, encodedImage, prefFileName);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    static void putBooleanInPrefs(Context context, String key, boolean value, String prefFileName) {
        cachedPreferences = context.getSharedPreferences(prefFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cachedPreferences.edit();
        editor.putBoolean(key, value);
        // commit writes to disk synchronously before returning, unlike the apply used by the
        // setters without a Context.
        editor.commit();
    }

    static void putIntPref(int value, String key) {
        // apply updates the in-memory values at once and writes to disk in the background.
        getPrefsEditor().putInt(key, value).apply();
    }

    static void putLongPref(long value, String key) {
        getPrefsEditor().putLong(key, value).apply();
    }

    static void putBooleanPref(boolean value, String key) {
        getPrefsEditor().putBoolean(key, value).apply();
    }

    static void putStringInPrefs(Context context, String key, String value, String prefFileName) {
        cachedPreferences = context.getSharedPreferences(prefFileName,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = cachedPreferences.edit();
        // Storing a null value removes the key, so a later getStringPref returns an empty string.
        editor.putString(key, value);
        editor.commit();
    }

}
