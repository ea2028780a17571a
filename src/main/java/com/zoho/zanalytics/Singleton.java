package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Process;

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
    static LPThread lpThread;

    /**
     * Analytics on (sessions, screens, background sync); screens and sessions can each be turned
     * off on their own.
     */
    boolean enabled;
    boolean screenTrackingEnabled = true;
    boolean sessionTrackingEnabled = true;
    /**
     * The module's requests all go through this stack; networkConfig is the User-Agent they carry.
     */
    NetworkStack requestManager = new OkHttp3Stack();
    String networkConfig = "ZAnalytics-Android";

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

    /**
     * Starts analytics on the app: the engine follows its activities through StrokesImpl, and the
     * worker thread (LPThread) registers the device. Turning it off stops the sync timer.
     */
    void setEnabled(Application application, boolean enabled) {
        this.enabled = enabled;
        if (enabled && valves == null) {
            try {
                StrokesImpl.initialize();
                // The engine that hands the activity events to StrokesImpl.
                Engine analyticsEngine = new Engine() {
                    {
                        initialize(application, valves);
                    }
                };
                if (engine == null) engine = analyticsEngine;
            } catch (Exception e) {
                Utils.logException(e);
            }
        }
        if (enabled && lpThread == null) {
            lpThread = new LPThread("ZAnalytics-LP", Process.THREAD_PRIORITY_BACKGROUND);
            lpThread.start();
        }
        if (!enabled && valves instanceof StrokesImpl) {
            ((StrokesImpl) valves).stopTimer();
        }
    }

    /**
     * The app key sent as "zak" with every request: config value zanal_config_apikey.
     */
    String getAppKey() {
        return Utils.getConfigValue("zanal_config_apikey");
    }

    Context getContext() {
        return Utils.getContext();
    }

    Activity getCurrentActivity() {
        return Utils.getCurrentActivity();
    }
}
