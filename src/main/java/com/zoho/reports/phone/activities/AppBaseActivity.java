package com.zoho.reports.phone.activities;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import androidx.appcompat.app.AppCompatActivity;

/** Base of the older screens; it keeps track of the screen in front, which a sign-out leaves from. */
public class AppBaseActivity extends AppCompatActivity {
    private static Activity currentActivity;

    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * A view of the screen's layout. The older screens (Kotlin too) look up only views their
     * layouts hold, so the lookup is declared non-null for them.
     */
    @NonNull
    @Override
    public <T extends View> T findViewById(int id) {
        return super.findViewById(id);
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
