// Stand-in for the analytics SDK's (not served by any registry) lifecycle tracking: it follows the
// app's activities and hands each event to the listeners its modules add.
package com.zoho.apptics.core.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ActivityLifeCycleDispatcher {

    /** The listeners, in the order they were added. */
    public static final List<ActivityLifeCycleListener> listeners = new CopyOnWriteArrayList<>();

    private static volatile Application following;

    private ActivityLifeCycleDispatcher() {
    }

    /** Adds a listener; the first one for an application starts following its activities. */
    public static synchronized void addListener(Application application, ActivityLifeCycleListener listener) {
        if (following == application) {
            listeners.add(listener);
            return;
        }
        following = application;
        listeners.clear();
        listeners.add(listener);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle state) { send(ActivityLifeCycleEvents.ON_CREATE, activity); }
            @Override public void onActivityStarted(Activity activity) { send(ActivityLifeCycleEvents.ON_START, activity); }
            @Override public void onActivityResumed(Activity activity) { send(ActivityLifeCycleEvents.ON_RESUME, activity); }
            @Override public void onActivityPaused(Activity activity) { send(ActivityLifeCycleEvents.ON_PAUSE, activity); }
            @Override public void onActivityStopped(Activity activity) { send(ActivityLifeCycleEvents.ON_STOP, activity); }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { send(ActivityLifeCycleEvents.ON_DESTROY, activity); }
        });
    }

    private static void send(ActivityLifeCycleEvents event, Activity activity) {
        for (ActivityLifeCycleListener listener : listeners) listener.onLifeCycleEvent(event, activity);
    }
}
