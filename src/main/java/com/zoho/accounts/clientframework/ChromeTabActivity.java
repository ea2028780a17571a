package com.zoho.accounts.clientframework;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Opens the accounts page (extra {@link IAMConstants#EXTRA_URL}) in a Custom Tab coloured with
 * {@link IAMConstants#EXTRA_COLOR}. The page redirects to the app's redirect activity, whose
 * {@link IAMClientSDK#handleRedirection} finishes this one; coming back here without a redirect
 * means the user closed the page.
 */
public class ChromeTabActivity extends Activity {
    private static final String EXTRA_SESSION = "android.support.customtabs.extra.SESSION";
    private static final String EXTRA_TOOLBAR_COLOR = "android.support.customtabs.extra.TOOLBAR_COLOR";
    private boolean pageOpened = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IAMClientSDK.setChromeTabActivity(this);
        Intent tab = new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(IAMConstants.EXTRA_URL)));
        Bundle session = new Bundle();
        session.putBinder(EXTRA_SESSION, null);
        tab.putExtras(session);
        tab.putExtra(EXTRA_TOOLBAR_COLOR, getIntent().getIntExtra(IAMConstants.EXTRA_COLOR, 0));
        startActivity(tab);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pageOpened) {
            IAMTokenCallback callback = IAMClientSDK.getTokenCallback();
            if (callback != null) {
                callback.onTokenFetchFailed(IAMErrorCodes.user_cancelled);
            }
            finishActivity();
        }
        pageOpened = true;
    }

    void finishActivity() {
        IAMClientSDK.setChromeTabActivity(null);
        finish();
    }
}
