package com.zoho.zanalytics;

import android.os.Message;

import java.util.ArrayList;

import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.FeedbackTestSupport.app;
import static com.zoho.zanalytics.FeedbackTestSupport.runUntil;

/** Starts the module's analytics as a host would, after dropping what an earlier test left. */
final class AnalyticsTestSupport {
    private AnalyticsTestSupport() {
    }

    /**
     * The host's part: the collector configured (FeedbackTestSupport.startModule), then analytics
     * turned on for the app. Waits until the worker thread has registered the device.
     */
    static void startAnalytics(FeedbackCollectorStub collector) throws Exception {
        if (Singleton.lpThread != null) Singleton.lpThread.quit();
        if (Singleton.valves instanceof StrokesImpl) ((StrokesImpl) Singleton.valves).stopTimer();
        Singleton.lpThread = null;
        Singleton.valves = null;
        Singleton.instance = new Singleton();
        DInfoProcessor.deviceInfo = new DInfo(null, null);
        UInfoProcessor.users = new ArrayList<>();
        UInfoProcessor.currentUser = null;
        UInfoProcessor.currentUserSet = false;
        ScreenProcessor.clearFinishedScreens();
        SessionProcessor.reset();
        FeedbackTestSupport.startModule(collector);
        // The startup sync is left off (zanal_config_sync_adapter), so that each test starts its uploads itself.
        app().getSharedPreferences(Utils.CONFIG_PREFS, 0).edit().putString("zanal_config_apikey", "app-key")
                .putString("zanal_config_sync_adapter", "false").commit();
        Singleton.instance.setEnabled(app(), true);
        runUntil(() -> Singleton.lpThread.handler != null);
        if (collector != null) runUntil(() -> DInfoProcessor.deviceInfo.getDeviceId() != null);
    }

    /** Hands [obj] to the worker thread as message [what] and waits until it has handled it. */
    static void send(int what, Object obj) throws InterruptedException {
        Message message = Message.obtain(Singleton.lpThread.handler, what, obj);
        message.sendToTarget();
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        Singleton.lpThread.handler.post(done::countDown);
        done.await(15, java.util.concurrent.TimeUnit.SECONDS);
    }

    /** A user of the app, made current. */
    static UInfo user(String email) {
        UInfo user = new UInfo(null, email, null);
        user.current = true;
        return user;
    }
}
