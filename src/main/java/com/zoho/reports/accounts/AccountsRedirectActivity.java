package com.zoho.reports.accounts;

import android.app.Activity;
import android.os.Bundle;

import com.zoho.accounts.clientframework.IAMClientSDK;

/**
 * The app's redirect target for the accounts client SDK (the redir_url scheme in the manifest):
 * the accounts page in the browser ends here, and the SDK takes the code or error from the uri.
 */
public class AccountsRedirectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMClientSDK.getInstance(this).handleRedirection(this);
    }
}
