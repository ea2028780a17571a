package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Context;

import com.zoho.reports.R;

/**
 * The calling app's part of the accounts client SDK, as the README shows it: init at start, the
 * sign-in page, a token for each API call, logout. The redirect back from the sign-in page is
 * taken by the app's AccountsRedirectActivity (declared in the manifest for redir_url).
 */
final class AccountsExample {
    static final String CLIENT_ID = "1000.EXAMPLECLIENT";
    static final String CLIENT_SECRET = "example-secret";
    static final String PORTAL_ID = "";
    static final String SCOPES = "ReportsAPI.fullaccess.all,aaaserver.profile.READ";

    private final IAMClientSDK sdk;

    AccountsExample(Context context, String accountsUrl) {
        sdk = IAMClientSDK.getInstance(context);
        sdk.init(accountsUrl, context.getString(R.string.redir_url), CLIENT_ID, CLIENT_SECRET, PORTAL_ID, SCOPES);
    }

    IAMClientSDK sdk() {
        return sdk;
    }

    void signIn(Activity activity, IAMTokenCallback callback) {
        if (!sdk.isUserSignedIn()) {
            sdk.presentLoginScreen(activity, callback, "login");
        }
    }

    void withToken(IAMTokenCallback callback) {
        sdk.getToken(callback);
    }

    void signOut(IAMClientSDK.OnLogoutListener listener) {
        sdk.revoke(listener);
    }
}
