/*
 * Robolectric tests of the two dialogs the feedback module opens on its own: the support dialog
 * after a shake and the report dialog after a screenshot. A shake is faked by sending
 * accelerometer events to the listeners registered on the shadow SensorManager. A screenshot is
 * faked by inserting a row through MediaStoreProvider, whose change notice reaches the module's
 * observer. The sensor and the provider are both set up before startModule. Each button is then
 * clicked on the dialog's data binding, and the test checks the started intent, the stored bitmap
 * or the shake-to-feedback flag.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;


import androidx.core.content.FileProvider;

import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SupportDialogBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackDialogsTest {

    @Test
    public void shakeOpensTheSupportDialogWhoseButtonsDoWhatItsModelSays() throws Exception {
        SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added to the shadow manager so that the shake events sent later have
        // a sensor and a registered listener to reach.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        startModule(null);
        // A one-element array, so that the lambda can count the disable callbacks.
        final int[] disabled = {0};
        ShakeForFeedback.setOnDisableListener(() -> disabled[0]++);
        Activity host = startHost();

        shake(sensors);
        // The fourth button opens SupportActivity with type 1 and closes the dialog.
        supportDialog().fourthButton.performClick();
        Intent feedback = shadowOf(host).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("type", -1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        shake(sensors);
        // The first button opens the report form (type 0) and keeps a capture of the host under
        // key "bitmap" in "sff".
        supportDialog().firstButton.performClick();
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(0, report.getIntExtra("type", -1));
        assertNotNull(PrefWrapper.decodeStoredBitmap(host, "bitmap", "sff"));

        shake(sensors);
        // The third button only closes the dialog; shake-to-feedback stays on.
        supportDialog().thirdButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShakeForFeedback.isShakeToFeedbackEnabled());

        shake(sensors);
        // The second button turns the feature off, calls the disable listener once and unregisters
        // the shake detector from the sensor manager.
        supportDialog().secondButton.performClick();
        assertFalse(ShakeForFeedback.isShakeToFeedbackEnabled());
        assertEquals(1, disabled[0]);
        assertFalse(shadowOf(sensors).hasListener(Singleton.shakeEngine.shakeDetector));
    }

    @Test
    public void aScreenshotOffersTheReportDialogWhichOpensTheSupportScreenWithTheCapture() throws Exception {
        // Registers MediaStoreProvider under the media store authority, so that its inserts notify
        // the module's observer, which then queries the provider for the new row.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        startModule(null);
        ShakeForFeedback.enableScreenshotToSupport();
        Activity host = startHost();

        screenshot(host, "Screenshot_20240301-101500.png");
        // The observer works on another thread, so the test polls the main looper until the dialog
        // shows.
        runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ReportDialogBinding report = binding(ShadowDialog.getLatestDialog());
        // The observer shows the dialog from its own thread, whose frames (which bind the buttons)
        // do not run under Robolectric: the binding is run here instead.
        report.executePendingBindings();
        // The file provider keeps the folders it read first, which may be an earlier test's.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The third button shares the capture through a chooser intent.
        report.thirdButton.performClick();
        Intent share = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The capture goes out as a content URI that the receiving app may read, not a bare path.
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The first button opens the support form with type 0 and stores the capture as the
        // bitmap.
        report.firstButton.performClick();
        Intent support = shadowOf(host).getNextStartedActivity();
        assertEquals(SupportActivity.class.getName(), support.getComponent().getClassName());
        assertEquals(0, support.getIntExtra("type", -1));
        assertNotNull(PrefWrapper.decodeStoredBitmap(host, "bitmap", "sff"));

        screenshot(host, "Screenshot_20240301-101600.png");
        // The observer thread takes the new screenshot before the dialog is the one it offers.
        runUntil(() -> String.valueOf(SupportUtils.getScreenshotPath()).endsWith("101600.png")
                && Singleton.shakeEngine.dialog != null && Singleton.shakeEngine.dialog.isShowing());
        ReportDialogBinding second = binding(Singleton.shakeEngine.dialog);
        second.executePendingBindings();
        // The second button dismisses: the engine's dialog and the stored screenshot path are both
        // cleared.
        second.secondButton.performClick();
        assertNull(Singleton.shakeEngine.dialog);
        assertNull(SupportUtils.getScreenshotPath());
    }

    /** Two strong jolts, more than the detector's 500 ms apart, then the dialog shows. */
    private static void shake(SensorManager sensors) throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            // Each event reads 30, 30 and 9.8 m/s², a magnitude of about 43.5 m/s², near 4.4 g,
            // well above the detector's 2.7 g threshold.
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                    .setValues(new float[]{30f, 30f, 9.8f}).build());
            // 600 ms between jolts exceeds the 500 ms within which the detector treats a second
            // jolt as the same one.
            Thread.sleep(600);
        }
        // Runs the main looper so that the dialog the shake triggers is shown.
        idle();
    }

    private static SupportDialogBinding supportDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails the test at once if the shake did not bring up a dialog.
        assertTrue(dialog.isShowing());
        return binding(dialog);
    }

    /** As the system's camera/screenshot service: a new row in the external images collection. */
    private static void screenshot(Activity host, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.DATA, Environment.getExternalStorageDirectory() + "/Pictures/Screenshots/" + name);
        // The insert goes through the content resolver, so MediaStoreProvider stores the row and
        // sends the change notice.
        host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** The system's media store, as far as the module uses it: rows by id, and a change notice on insert. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Rows are kept in insert order; a row's id is its index plus one.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // After add the list size is the new row's id, so the first insert yields id 1 and the
            // next yields 2.
            Uri row = ContentUris.withAppendedId(uri, rows.size());
            // The module's observer reacts to this notice on the row URI.
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            long id = ContentUris.parseId(uri);
            MatrixCursor cursor = new MatrixCursor(projection);
            // An unknown id gives a cursor with the requested columns and no rows.
            if (id >= 1 && id <= rows.size()) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The _id column gets the id; every other column comes from the stored values,
                    // and is null when that value was not stored.
                    row[i] = projection[i].equals("_id") ? id : rows.get((int) id - 1).get(projection[i]);
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every row is reported as a PNG image.
            return "image/png";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
