/*
 * Holds the config key names and a shared ShakeForFeedbackOnDisableListener. isConfigEnabled reads
 * a value through Utils.getConfigValue and treats a missing value or exactly "true" as enabled;
 * any other string, including "TRUE", counts as disabled.
 */
package com.zoho.zanalytics;

class ConfigLoaders {
    static final String INAPP_STAT_CONFIG = "zanal_config_inapp_stat";
    static final String SYNC_WITH_DATA_CONFIG = "zanal_config_sync_with_data";
    static final String SYNC_ADAPTER_CONFIG = "zanal_config_sync_adapter";
    static final String SHOW_LOGS_CONFIG = "zanal_config_show_logs";
    static final String BUILD_TYPE_CONFIG = "zanal_config_build_type";
    static ShakeForFeedbackOnDisableListener listener = null;
    static void setListener(ShakeForFeedbackOnDisableListener l) {
        listener = l;
    }

    static ShakeForFeedbackOnDisableListener getListener() {
        return listener;
    }

    /**
     * Returns the raw config value with no default applied.
     */
    static String getBuildType(){
        String mLogBuildType = Utils.getConfigValue(BUILD_TYPE_CONFIG);
        return mLogBuildType;
    }


    static boolean isConfigEnabled(String configType) {
        String configValue = Utils.getConfigValue(configType);
        if (configValue == null ) {
            return true;
        }
        else if (configValue.equals("true")) {
            return true;
        }
        else if (configValue.equals("false")) {
            return false;
        }
        return false;
    }
}
