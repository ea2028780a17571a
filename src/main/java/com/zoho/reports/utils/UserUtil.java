/*
 * Resolves the current user's name, email address and user id from a source that depends on
 * AppUtil's app mode. Mode 3 reads values that the setters store in shared preferences. Mode 1
 * uses the accounts SDK's user data. Any other mode uses OnPremiseUtil, behind a sign-in check for
 * the email and id. The preferences object is cached at construction, and getPreference falls back
 * to the app's preferences when it is null.
 */
package com.zoho.reports.utils;

import android.content.SharedPreferences;

import com.zoho.accounts.zohoaccounts.UserData;
import com.zoho.reports.onPremise.OnPremiseUtil;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.util.AppUtil;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class UserUtil {
    /**
     * Captured in the constructor. getPreference covers the case where it is null.
     */
    SharedPreferences pref = null;
    public static UserUtil instance;


    public UserUtil(){
        pref = AppGlobal.appGlobalInstance.getSharedPreferences();
    }

    private SharedPreferences getPreference(){
        if(pref!=null){
            return pref;
        } else {
            return AppGlobal.appGlobalInstance.getSharedPreferences();
        }
    }

    /**
     * apply updates the in-memory value at once and writes to disk asynchronously, so a following
     * read sees the new name.
     */
    public void setUserName(String s){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("userName", s);
        editor.apply();
    }

    public String getUserName() {
        // Only mode 3 reads the stored name, so setUserName has no visible effect in other modes.
        if(AppUtil.instance.appMode() == 3){
           return getPreference().getString("userName", "");
        }
        if(AppUtil.instance.appMode() == 1){
           UserData userData = ZUtil.INSTANCE.getUserData();
            // Returns an empty string when the SDK has no user data.
            return userData != null ? userData.getDisplayName() : "";
        }
        else{
            // Any mode other than 1 and 3 URL-decodes the full name, so "A%20B" becomes "A B".
            return decodeHtml(OnPremiseUtil.instance.getFullName());
        }
    }

    /**
     * URL-decodes as UTF-8, turning "+" into a space. A null input or a malformed escape such as
     * "%zz" gives an empty string.
     */
    public String decodeHtml(String s){
        try {
            return java.net.URLDecoder.decode(s, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
           return "";
        }
    }

    public void setUserEmailId(String s) {
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("emailAddress", s);
        editor.apply();
    }

    public String getUserEmailId() {
        if(AppUtil.instance.appMode() == 3) {
            return getPreference().getString("emailAddress", "");
        } else if(AppUtil.instance.appMode() == 1) {
            UserData userData = ZUtil.INSTANCE.getUserData();
            // Requires both a signed-in user and user data, otherwise returns an empty string.
            return (AuthUtil.isUserSignedIn() && userData != null) ? userData.getEmail() : "";
        } else {
            return AuthUtil.externalAuthSDK.isUserSignedIn() ? OnPremiseUtil.instance.getEmailAddress() : "";
        }
    }

    public void setUserZuId(String s){
        SharedPreferences.Editor editor = getPreference().edit();
        editor.putString("zuId", s);
        editor.apply();
    }

    /**
     * Reflects AuthUtil's sign-in state whatever the app mode is.
     */
    public boolean isUserSigned(){
        return AuthUtil.isUserSignedIn();
    }

    public String getUserZuId() {
        if(AppUtil.instance.appMode() == 3){
            return getPreference().getString("zuId", "");
        }
        if(AppUtil.instance.appMode() == 1) {
            return AuthUtil.isUserSignedIn() ? AuthUtil.iamoAuth2SDK.getUserDetails().getZuid() : "";
        } else {
            // Any mode other than 1 and 3 uses the external auth SDK's sign-in state and
            // OnPremiseUtil's id.
            return AuthUtil.externalAuthSDK.isUserSignedIn() ? OnPremiseUtil.instance.getZuId() : "";
        }
    }

}
