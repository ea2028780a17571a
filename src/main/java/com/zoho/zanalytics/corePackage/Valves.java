package com.zoho.zanalytics.corePackage;

import android.app.Activity;

/**
 * Activity lifecycle hooks an Engine hands on to. Each has an empty default, so a set of hooks
 * overrides only the events it follows.
 */
public interface Valves {
    default void onActivityCreated(Activity activity) {
    }

    default void onActivityStarted(Activity activity) {
    }

    default void onActivityResumed(Activity activity) {
    }

    default void onActivityPaused(Activity activity) {
    }

    default void onActivityStopped(Activity activity) {
    }
}
