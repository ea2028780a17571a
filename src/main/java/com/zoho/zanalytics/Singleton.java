package com.zoho.zanalytics;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.Valves;

/**
 * The module's shared state: the running engines and lifecycle hooks, and one instance holding
 * the module's settings.
 */
class Singleton {
    static Singleton instance = new Singleton();
    static Engine engine;
    static ShakeForFeedbackEngine shakeEngine;
    static ShakeForFeedbackStrokes shakeStrokes;
    static Valves valves;

    /**
     * 0 development, 1 live, 2 testing: the config value zanal_config_mode, live when unset.
     */
    int getMode() {
        try {
            return Integer.parseInt(Utils.getConfigValue("zanal_config_mode"));
        } catch (Exception e) {
            return 1;
        }
    }
}
