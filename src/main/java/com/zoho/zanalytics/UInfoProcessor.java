package com.zoho.zanalytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the module's current user.
 */
class UInfoProcessor {
    static List<UInfo> users = new ArrayList<>();
    static UInfo currentUser;
    static boolean currentUserSet;

    /**
     * The user marked current in the uinfo table, or null when there is none.
     */
    static UInfo getUInfo() {
        return DataWrapper.getCurrentUser();
    }

    /**
     * The current user the worker thread holds, else the one stored as current.
     */
    static UInfo getCurrentUser() {
        return currentUserSet ? currentUser : DataWrapper.getCurrentUser();
    }

    /**
     * Loads the stored users and the current one.
     */
    static void loadUsers() {
        users = DataWrapper.getUsers();
        currentUser = null;
        currentUserSet = false;
        for (UInfo user : users) {
            if (user.isCurrent()) {
                currentUser = user;
                currentUserSet = true;
            }
        }
    }
}
