package com.zoho.zanalytics;

import android.app.Application;

/**
 * Whether analytics may run: on unless the app turned it off (is_enabled) or the current user has
 * opted out.
 */
class ZAnalytics {

    static boolean isEnabled() {
        if (Singleton.engine == null || !PrefWrapper.getBooleanDefaultTrue(PrefWrapper.KEY_IS_ENABLED)) {
            return false;
        }
        UInfo user = UInfoProcessor.getCurrentUser();
        return user == null || !"false".equals(user.getOptInStatus());
    }

    /**
     * Sync also on mobile data: config value zanal_config_sync_with_data, on when unset.
     */
    static Boolean getSyncFlag() {
        return ConfigLoaders.isConfigEnabled(ConfigLoaders.SYNC_WITH_DATA_CONFIG);
    }

    static void disable(Application application) {
        Singleton.instance.setEnabled(application, false);
    }
}
