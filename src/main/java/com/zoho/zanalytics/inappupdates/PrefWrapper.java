/*
 * Reads and writes app-update state in SharedPreferences. Boolean and string reads, and string
 * writes, open whichever preference file the caller names through the caller's Context. Int reads,
 * and int and boolean writes, always use the JProxyHandsetId file reached through
 * ZAInfo.getContext(). Every Context-based call overwrites the shared static prefs field, so that
 * field holds only the file opened last.
 */
package com.zoho.zanalytics.inappupdates;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.zanalytics.ZAInfo;

public class PrefWrapper
{

    /**
     * Shared across calls and replaced on every Context-based read or write, so it reflects
     * whichever file was opened most recently.
     */
    static SharedPreferences prefs;
    public static final String HANDSET_PREFS_NAME = "JProxyHandsetId";
    static final String VERSION_KEY = "appupdate_version";
    static final String AVAILABLE_VERSION_KEY = "available_update_version";
    static final String POPUP_LAST_SHOW_DATE_KEY = "appupdate_popup_last_show_date";
    static final String IS_CANCELLED_KEY = "is_appupdate_cancelled";
    static final String TO_FORCE_TIME_KEY = "appupdate_to_force_time";
    static final String REMIND_ME_CLICKS_KEY = "appupdate_remind_me_clicks";
    static final String UNSUPPORTED_CANCELLED_KEY = "appupdate_unsupported_cancelled";
    static final String LAST_NETWORK_RESPONSE_KEY = "appupdate_last_network_response";

    /**
     * Returns false both when the key is missing and when false is stored.
     */
    static boolean getBooleanPref(Context context,String key,String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getBoolean(key,false);
        }
        return false;
    }

    /**
     * A missing key reads as true, so the flag counts as set until false is stored explicitly.
     */
    public static boolean getBooleanPrefOrTrue(Context context,String key,String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getBoolean(key,true);
        }
        return true;
    }

    private static SharedPreferences.Editor getEditor() {
        return getHandsetPrefs().edit();
    }

    /**
     * A missing key yields 0.
     */
    static int getIntPref(String key){
        return getHandsetPrefs().getInt(key, 0);
    }

    private static SharedPreferences getHandsetPrefs(){
        return ZAInfo.getContext().getSharedPreferences(HANDSET_PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields an empty string rather than null.
     */
    static String getStringPref(Context context, String key, String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        if (prefs.contains(key)) {
            return prefs.getString(key,null);
        }
        return "";
    }


    /**
     * apply() updates the in-memory map at once but writes to disk asynchronously.
     */
    static void putIntPref(int value,String key){
        getEditor().putInt(key, value).apply();
    }

    static void putBooleanPref(boolean value,String key){
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * Unlike the int and boolean writers, this uses commit(), which writes synchronously on the
     * calling thread.
     */
    static void putStringPref(Context context,String key, String value,String name){
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.commit();
    }

}
