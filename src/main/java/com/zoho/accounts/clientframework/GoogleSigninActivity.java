/*
 * Runs Google Sign-In as soon as it is created, asking for the email and an ID token for the
 * client ID in the extra. The result comes back in onActivityResult, which passes the ID token to
 * the SDK on success or reports the failure to the registered token callback, and finishes in both
 * cases.
 */
package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;

/**
 * Signs in with a Google account (client ID in the extra {@link IAMConstants#GOOGLE_CLIENT_ID})
 * and trades the account's ID token for accounts tokens through
 * {@link IAMClientSDK#getAuthTokenForNativeGoogle(String)}.
 */
public class GoogleSigninActivity extends Activity {
    /**
     * Ties the result to this launch; results under other codes return early without finishing.
     */
    private static final int REQUEST_GOOGLE_SIGN_IN = 8001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken(getIntent().getStringExtra(IAMConstants.GOOGLE_CLIENT_ID))
                .build();
        startActivityForResult(GoogleSignIn.getClient(this, options).getSignInIntent(), REQUEST_GOOGLE_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_GOOGLE_SIGN_IN) {
            return;
        }
        try {
            // getResult throws ApiException for every failed sign-in, cancellation included.
            GoogleSignInAccount account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException.class);
            IAMClientSDK.getInstance(this).getAuthTokenForNativeGoogle(account.getIdToken());
        } catch (ApiException e) {
            IAMTokenCallback callback = IAMClientSDK.getTokenCallback();
            if (callback != null) {
                // Cancellation becomes user_cancelled and any other status general_error; with no
                // callback registered the failure is not reported.
                callback.onTokenFetchFailed(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                        ? IAMErrorCodes.user_cancelled : IAMErrorCodes.general_error);
            }
        }
        // Reached after success and after an ApiException alike.
        finish();
    }
}
