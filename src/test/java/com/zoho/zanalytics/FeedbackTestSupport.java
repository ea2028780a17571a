package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.FeedbackCollectorStub;

import static org.robolectric.Shadows.shadowOf;

/** Drives the feedback module as the app runs it: the module started on the app, a host screen in front. */
final class FeedbackTestSupport {
    private FeedbackTestSupport() {
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The host's part: points the module's collector at [collector] (or a closed port) and starts
     * shake-to-feedback on the app. The module's state of an earlier test is dropped first.
     */
    static void startModule(FeedbackCollectorStub collector) throws Exception {
        Singleton.engine = null;
        Singleton.shakeEngine = null;
        Singleton.shakeStrokes = null;
        DataManager.instance = null;
        SupportUtils.clearState();
        SupportModel.getInstance().supportStatus = null;
        SupportModel.getInstance().requireEmail = false;
        SupportModel.getInstance().promptForEmail = false;
        app().getSharedPreferences(Utils.CONFIG_PREFS, Context.MODE_PRIVATE).edit()
                .putString("zanal_config_base_url", collector == null ? "http://127.0.0.1:9/" : collector.baseUrl())
                .putString("zanal_config_appid", "42").commit();
        ShakeForFeedback.initShakeForFeedback(app());
    }

    /** Makes [email] the module's current user, with the server's user id [userId]. */
    static void addCurrentUser(String email, String userId) {
        ContentValues values = new ContentValues();
        values.put("emailid", email);
        values.put("jp_id", userId);
        values.put("iscurrent", "true");
        DataManager.getInstance().getDatabase().insert("uinfo", null, values);
    }

    static Activity startHost() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Starts the support screen [opener] was asked to open, as Android would. */
    static SupportActivity startSupport(Activity opener) {
        Intent intent = shadowOf(opener).getNextStartedActivity();
        return Robolectric.buildActivity(SupportActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T screen(SupportActivity activity) {
        idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        return (T) DataBindingUtil.getBinding(fragment.getView());
    }

    /** The data binding of the dialog's content. */
    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T binding(Dialog dialog) {
        List<View> views = new ArrayList<>();
        views.add(dialog.getWindow().getDecorView());
        while (!views.isEmpty()) {
            View view = views.remove(0);
            ViewDataBinding binding = DataBindingUtil.getBinding(view);
            if (binding != null) return (T) binding;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) views.add(((ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no binding in the dialog");
    }

    static File file(String name, String text) throws Exception {
        File file = new File(app().getCacheDir(), name);
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(text);
        }
        return file;
    }

    /** A PNG of one colour, as a file uri. */
    static Uri image(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color);
        File file = new File(app().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper and lets background work go on until [condition] holds (15 s at most). */
    static void runUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Lets the thumbnail loads (AsyncTasks, run one after another) end and reach their rows, so
     * that none lands in a later test's main looper.
     */
    static void settle() throws InterruptedException {
        java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(15, java.util.concurrent.TimeUnit.SECONDS);
        idle();
    }

    /** A SupportStatus that counts what it is told. */
    static class RecordingStatus implements SupportStatus {
        int successes, failures, requests, shares;

        @Override
        public void onSuccess() {
            successes++;
        }

        @Override
        public void onFailure() {
            failures++;
        }

        @Override
        public void onSupportRequested() {
            requests++;
        }

        @Override
        public void onShare() {
            shares++;
        }

        @Override
        public void setUiMode(int uiMode) {
        }
    }
}
