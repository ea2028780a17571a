/*
 * Reacts to activity lifecycle callbacks to drive session tracking, screen tracking and the
 * periodic sync timer, and initialize installs it as the shared Valves handler. Engine holds the
 * shared first-launch, background and activity-count state. The first resume after launch starts
 * the session, timer and mode toast. A stop with no counted activities sends the app to the
 * background, and a start with exactly one counted activity brings it back. startTimer and
 * stopTimer share the one scheduler field, so only one TimelyTask schedule runs at a time.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.zanalytics.corePackage.Engine;
import com.zoho.zanalytics.corePackage.Valves;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

class StrokesImpl implements Valves {

    /**
     * Null while the timer is stopped; startTimer creates it only when null, and stopTimer shuts
     * it down and sets it back to null.
     */
    private ScheduledExecutorService scheduler;
    /**
     * When true, showModeToast returns without posting anything.
     */
    boolean toastShown;

    static void initialize() {
        Singleton.valves = new StrokesImpl();
    }

    private void showModeToast(final Context context) {
        if(toastShown)
            return;
        // new Handler() binds to the calling thread's looper; here the callers are lifecycle
        // callbacks, which run on the main thread.
        final Handler handler = new Handler();
        // The toast is built 500 ms after the call.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    String message = null;
                    // mode 0: development, mode 2: testing
                    if (Singleton.instance.getMode() == 0) {
                        message = "Development Mode";
                    }
                    else if (Singleton.instance.getMode() == 2) {
                        message = "Testing Mode";
                    }

                    if (message != null) {
                        View layout = LayoutInflater.from(context).inflate(R.layout.H, null);
                        TextView text = layout.findViewById(R.id.Z1);
                        text.setText(message);
                        final Toast toast = new Toast(context);
                        // The development toast is LENGTH_SHORT and is also cancelled by a second
                        // post after 1000 ms, so it shows for about a second; the testing toast is
                        // LENGTH_LONG and is not cancelled.
                        if (message.equals("Development Mode")) {
                            layout.setBackgroundResource(R.drawable.o1);
                            text.setTextColor(context.getResources().getColor(R.color.l0));
                            toast.setDuration(Toast.LENGTH_SHORT);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toast.cancel();
                                }
                            }, 1000);
                        }
                        else {
                            layout.setBackgroundResource(R.drawable.p1);
                            text.setTextColor(context.getResources().getColor(R.color.f0));
                            toast.setDuration(Toast.LENGTH_LONG);
                        }
                        toast.setView(layout);
                        toast.show();
                    }
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }, 500);
    }

    @Override
    public void onActivityCreated(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            // Screen starts are recorded whether or not the library is enabled, while screen ends
            // in onActivityStopped come after the enabled check.
            if (Singleton.instance.screenTrackingEnabled)
                ScreenProcessor.recordActivityStart(activity);
            if(!Singleton.instance.enabled)
                return;
            // The flag is cleared before starting anything, so only the first resume after launch
            // starts the session, the timer and the mode toast.
            boolean v = Engine.isFirstLaunch();
            if (v) {
                Engine.setFirstLaunch(false);

                if (Singleton.instance.sessionTrackingEnabled) {
                    SessionProcessor.startSession(activity);
                }

                startTimer(ZAnalytics.getSyncFlag());
                showModeToast(activity);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        try
        {
            if(!Singleton.instance.enabled)
                return;
            if (Singleton.instance.screenTrackingEnabled)
                ScreenProcessor.recordActivityEnd(activity);
            // A count of zero or less means no activity is left: the app is marked as in the
            // background and the timer stops; the session ends and AppBgJobThread starts only when
            // session tracking is on.
            boolean v = Engine.getActivityCount() > 0;
            if(!v){
                Engine.setAppInBackground(true);
                stopTimer();
                if(Singleton.instance.sessionTrackingEnabled){
                    SessionProcessor.endSession(activity);
                    new AppBgJobThread().start();
                }
            }
        }
        catch (Exception e){
            Utils.logException(e);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if(!Singleton.instance.enabled)
            return;
        // Acts only on a return from the background, and only when the count is exactly 1, that
        // is, for the first activity to start; it then restarts the session and the timer.
        if(Engine.isAppInBackground()){
            if(Engine.getActivityCount() != 1){
                return;
            }
            Engine.setAppInBackground(false);

            if(Singleton.instance.sessionTrackingEnabled){
                SessionProcessor.startSession(activity);
            }
            startTimer(ZAnalytics.getSyncFlag());
        }
    }

    /**
     * The first run waits 10 seconds, then repeats every PrefWrapper.getInAppSyncInterval()
     * milliseconds; a call while a scheduler exists does nothing, so repeated starts do not stack
     * schedules.
     */
    void startTimer(Boolean val) {
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor();
            scheduler.scheduleAtFixedRate(new TimelyTask(), 10 * 1000, PrefWrapper.getInAppSyncInterval(), TimeUnit.MILLISECONDS);
        }
    }

    /**
     * shutdown cancels later periodic runs under the executor's default policy, but a TimelyTask
     * already running is allowed to finish.
     */
    void stopTimer() {
        if (scheduler != null) {
            scheduler.shutdown();
            scheduler = null;
        }
    }
}
