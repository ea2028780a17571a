package com.zoho.accounts.clientframework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Helpers shared by the SDK: error-name mapping, url encoding, app version and thread checks.
 */
class Util {

    private Util() {
    }

    /**
     * Maps an error name (as the accounts server sends it, or an {@link IAMErrorCodes} name) to
     * its code. Anything else, e.g. an exception message, is a general error.
     */
    static IAMErrorCodes getErrorCode(String error) {
        if (error != null) {
            for (IAMErrorCodes code : IAMErrorCodes.values()) {
                if (code.getName().equals(error)) {
                    return code;
                }
            }
        }
        Log.e("Unmapped error: " + error);
        return IAMErrorCodes.general_error;
    }

    /**
     * The code for a request that needs a signed-in user when there is none.
     */
    static IAMErrorCodes getNoUserErrorCode(String message) {
        Log.e(message);
        return IAMErrorCodes.no_user;
    }

    static int getAppVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Url-encodes a value (UTF-8). null stays null.
     */
    static String encode(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Url-encodes the values of a "key=value&key=value" string; a key without "=" is kept as is.
     */
    static String encodeParams(String params) {
        StringBuilder encoded = new StringBuilder();
        for (String pair : params.split("&")) {
            if (encoded.length() > 0) {
                encoded.append('&');
            }
            int separator = pair.indexOf('=');
            if (separator < 0) {
                encoded.append(pair);
            } else {
                encoded.append(pair, 0, separator + 1).append(encode(pair.substring(separator + 1)));
            }
        }
        return encoded.toString();
    }

    static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Opens the url in {@link ChromeTabActivity} with the given tab colour.
     */
    static void startChromeTabActivity(Intent intent, String url, Context context, int tabColorCode) {
        intent.putExtra(IAMConstants.EXTRA_URL, url);
        intent.putExtra(IAMConstants.EXTRA_COLOR, tabColorCode);
        context.startActivity(intent);
    }
}
