package com.zoho.reports.onPremise;

import com.zoho.reports.utils.AuthUtil;

import unnamed.SSOUser;

/** The user signed in at the on-premise server, as its sign-in kit holds it. */
public class OnPremiseUtil {
    public static OnPremiseUtil instance = new OnPremiseUtil();

    private SSOUser user() {
        return AuthUtil.externalAuthSDK.getUserDetails();
    }

    public String getFullName() {
        SSOUser user = user();
        return user == null ? "" : user.getDisplayName();
    }

    public String getEmailAddress() {
        SSOUser user = user();
        return user == null ? "" : user.getEmail();
    }

    public String getZuId() {
        SSOUser user = user();
        return user == null ? "" : user.getZuid();
    }
}
