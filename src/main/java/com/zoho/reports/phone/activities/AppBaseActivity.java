package com.zoho.reports.phone.activities;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the older screens; it keeps track of the screen in front, which a sign-out leaves from. */
public class AppBaseActivity extends AppCompatActivity {
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
    }

    @Override
    protected void onPause() {
        if (currentActivity == this) {
            currentActivity = null;
        }
        super.onPause();
    }
}
