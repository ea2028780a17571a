package com.zoho.reports.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.zoho.ask.zia.analytics.TokenFetchCallback;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.util.AppUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.SSOCallback;
import unnamed.SSOError;
import unnamed.SSOKit;
import unnamed.SSOUser;

/**
 * The older code's view of sign-in. It asks the app's own sign-in kits (set by AppGlobal when the
 * app starts): iamoAuth2SDK is the cloud kit, externalAuthSDK the on-premise one.
 */
public class AuthUtil {
    public static SSOKit iamoAuth2SDK;
    public static SSOKit externalAuthSDK;

    private static final String TOKEN_PREFIX = "Bearer ";

    private AuthUtil() {
    }

    /** The kit of the current app mode. */
    private static SSOKit activeKit() {
        return AppUtil.instance.appMode() == 2 ? externalAuthSDK : iamoAuth2SDK;
    }

    public static boolean isUserSignedIn() {
        return activeKit().isUserSignedIn();
    }

    /** Every user signs in through the accounts OAuth server; none signs in with a Google token. */
    public static boolean isOAuthUser() {
        return true;
    }

    public static boolean isGoogleUser() {
        return false;
    }

    /** The signed-in user's access token, waiting for the kit at most 30 s; "" when there is none. */
    public static String getToken() {
        final String[] token = {""};
        final CountDownLatch done = new CountDownLatch(1);
        activeKit().getAuthToken(new SSOCallback<String>() {
            @Override
            public void onSuccess(String data) {
                token[0] = data;
                done.countDown();
            }

            @Override
            public void onError(SSOError error) {
                done.countDown();
            }
        });
        try {
            done.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return token[0];
    }

    /** The Authorization header value: the token with its scheme. */
    public static String getOAuthWithPrefix() {
        return TOKEN_PREFIX + getToken();
    }

    public static void getClientSDKTokenWithCallback(final TokenFetchCallback callback) {
        activeKit().getAuthToken(new SSOCallback<String>() {
            @Override
            public void onSuccess(String data) {
                callback.onTokenFetched(TOKEN_PREFIX + data);
            }

            @Override
            public void onError(SSOError error) {
                callback.onTokenFetchError();
            }
        });
    }

    /** The signed-in user's data centre ("us", "eu", ...); null when nobody is signed in. */
    public static String getDataCenter() {
        SSOUser user = activeKit().getUserDetails();
        return user == null ? null : user.getLocation();
    }

    /** The accounts server the user signed in at. */
    public static String getBaseDomain() {
        SSOUser user = activeKit().getUserDetails();
        return user == null ? null : user.getServiceUrl();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(AppGlobal.PREFERENCES_NAME, Context.MODE_PRIVATE);
    }
}
