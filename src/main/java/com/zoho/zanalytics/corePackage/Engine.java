package com.zoho.zanalytics.corePackage;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Base of the module's engines: registers activity lifecycle callbacks on the Application and
 * hands each event on to the given Valves. The statics follow the app as a whole: the activity in
 * front, how many activities are started and whether the app is in the background.
 */
public class Engine {
    private static boolean firstLaunch = true;
    private static boolean appInBackground = true;
    // The started activities, each once however many engines see it start.
    private static final java.util.Set<Activity> startedActivities =
            java.util.Collections.newSetFromMap(new java.util.WeakHashMap<Activity, Boolean>());
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static Application countedApplication;
    private Application application;
    private Application.ActivityLifecycleCallbacks callbacks;

    public Engine() {
    }

    protected void initialize(Application application, final Valves valves) throws Exception {
        this.application = application;
        // The statics follow one application; another one (a new process) starts them over.
        if (countedApplication != application) {
            countedApplication = application;
            startedActivities.clear();
            firstLaunch = true;
            appInBackground = true;
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                currentActivity = new WeakReference<>(activity);
                valves.onActivityCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The hooks see whether the app comes back from the background; they clear the flag.
                startedActivities.add(activity);
                valves.onActivityStarted(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                valves.onActivityResumed(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                valves.onActivityPaused(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivities.remove(activity);
                if (startedActivities.isEmpty()) {
                    appInBackground = true;
                    firstLaunch = false;
                }
                valves.onActivityStopped(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }
        };
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    protected void terminate(Valves valves) throws Exception {
        if (application != null && callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacks = null;
    }

    public Context getContext() {
        return application;
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** For a host whose activities no engine follows (the app's feedback hooks): the activity in front. */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static boolean isFirstLaunch() {
        return firstLaunch;
    }

    public static void setFirstLaunch(boolean value) {
        firstLaunch = value;
    }

    public static int getActivityCount() {
        return startedActivities.size();
    }

    public static boolean isAppInBackground() {
        return appInBackground;
    }

    public static void setAppInBackground(boolean value) {
        appInBackground = value;
    }
}
