// Stand-in for the analytics SDK's (not served by any registry) current-user holder: the user
// the app's events and feedback are tagged with.
package com.zoho.apptics.common;

public final class AppticsUser {

    private static volatile String currentUser;

    private AppticsUser() {
    }

    /** {@code anonymised} keeps the id out of what is sent; the user is still recorded. */
    public static void setCurrentUser(String userId, boolean anonymised) {
        currentUser = userId;
    }

    public static String getCurrentUser() {
        return currentUser;
    }
}
