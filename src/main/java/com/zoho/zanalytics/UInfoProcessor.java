package com.zoho.zanalytics;

/**
 * Finds the module's current user.
 */
class UInfoProcessor {
    /**
     * The user marked current in the uinfo table, or null when there is none.
     */
    static UInfo getUInfo() {
        return DataWrapper.getCurrentUser();
    }
}
