// Stand-in for the analytics SDK's (not served by any registry) in-app update module. It stands
// for the app store too: the store stand-in knows of no newer version, so no update alert is shown.
package com.zoho.apptics.appupdates;

import android.app.Activity;

public final class AppticsInAppUpdates {

    private static volatile boolean darkTheme;

    private AppticsInAppUpdates() {
    }

    /** The theme an update alert would be drawn in. */
    public static void setDarkTheme(boolean dark) {
        darkTheme = dark;
    }

    /** Returns whether an update alert was shown: never, since the store offers no newer version. */
    public static boolean checkAndShowVersionAlert(Activity activity) {
        return false;
    }

    public static void onActivityResult(int requestCode, int resultCode) {
    }
}
