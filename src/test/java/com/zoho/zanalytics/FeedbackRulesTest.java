/*
 * Robolectric tests of rules in the newer support screen and the shake detector: which attachments
 * are accepted, when the user's address goes with a ticket, that an unsent ticket is kept, and how
 * jolts count as a shake. The screen tests start the module, open SupportActivity, fill its
 * fragment's binding and click send. Where the collector must answer, they run against a
 * FeedbackCollectorStub and read the JSON tickets it received. The detector test feeds a
 * ShakeDetector readings directly and uses real sleeps, because the detector compares the times
 * between events.
 */
package com.zoho.zanalytics;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.net.Uri;

import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackRulesTest {

    @Test
    public void onlyImagesAreAttachedAndAtMostFive() throws Exception {
        startModule(null);
        // Type 1 opens the feedback form rather than the report form.
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class,
                new Intent(app(), SupportActivity.class).putExtra("type", 1)).setup().get();
        screen(support);

        // A text file is refused with a toast and is not attached.
        pick(support, Uri.fromFile(file("notes.txt", "not an image")));
        assertEquals("Only JPG, PNG and GIF images can be attached", ShadowToast.getTextOfLatestToast());
        Uri[] seven = new Uri[7];
        // Seven images arrive in one pick, but only five are kept.
        for (int i = 0; i < 7; i++) seven[i] = image("shot" + i + ".png", Color.GREEN);
        pick(support, seven);
        assertEquals(5, SupportModel.getInstance().getAttachments().size());
        // Once five are attached, a single further image is refused.
        pick(support, image("one-more.jpg", Color.GRAY));
        assertEquals("You can attach up to 5 images", ShadowToast.getTextOfLatestToast());
        assertEquals(5, SupportModel.getInstance().getAttachments().size());
        // Waits for the thumbnail loads so that none of them runs into a later test.
        settle();
    }

    @Test
    public void theEmailGoesWithTheTicketOnlyWhenChosen() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startModule(collector);
            addCurrentUser("user@example.com", "77");
            // With an email required, the form asks before it sends a ticket without an address.
            ShakeForFeedback.setRequireEmail(true);
            Activity host = startHost();

            // Anonymous: the required-email prompt comes first, then "Send anyway" sends it without the user.
            SupportActivity support = openFeedback(host, "Sent without my address");
            FeedbackLayoutBinding form = screen(support);
            // Position 1 of the email spinner is the choice that sends without the address.
            form.emailSpinner.setSelection(1);
            idle();
            support.binding.sendButton.performClick();
            idle();
            // Nothing is sent yet, because the required-email prompt comes up first.
            assertEquals(0, collector.feedbacks().size());
            EmailPromptDialogForSendBinding prompt = binding(ShadowDialog.getLatestDialog());
            prompt.positiveButton.performClick();
            runUntil(() -> collector.feedbacks().size() == 1);
            JSONObject anonymous = collector.feedbacks().values().iterator().next();
            assertEquals("true", anonymous.getJSONObject("feedinfo").getString("isanon"));
            // An anonymous ticket carries neither the user id nor a guest address.
            assertFalse(anonymous.has("userid"));
            assertFalse(anonymous.has("guestmam"));

            // Another account picked from the chooser: it goes as the guest's address.
            support = openFeedback(host, "Reply to my other address");
            form = screen(support);
            // Position 2 opens the system account chooser, which is answered next with another
            // address.
            form.emailSpinner.setSelection(2);
            idle();
            Intent chooser = shadowOf(support).getNextStartedActivityForResult().intent;
            shadowOf(support).receiveResult(chooser, Activity.RESULT_OK,
                    new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "other@example.com"));
            idle();
            support.binding.sendButton.performClick();
            runUntil(() -> collector.feedbacks().size() == 2);
            JSONObject guest = null;
            // The collector's map holds both tickets, so the guest ticket is found by its guestmam
            // field.
            for (JSONObject ticket : collector.feedbacks().values()) {
                if (ticket.has("guestmam")) guest = ticket;
            }
            assertEquals("other@example.com", guest.getString("guestmam"));
            assertEquals("false", guest.getJSONObject("feedinfo").getString("isanon"));
            // The chosen address goes as guestmam, not as the current user's id.
            assertFalse(guest.has("userid"));
        }
    }

    @Test
    public void aTicketTheCollectorCannotTakeStaysStored() throws Exception {
        // With no collector the module sends to a closed port, so the upload fails.
        startModule(null);
        Activity host = startHost();
        RecordingStatus status = new RecordingStatus();
        SupportModel.getInstance().supportStatus = status;
        SupportActivity support = openFeedback(host, "Sent while offline");
        support.binding.sendButton.performClick();
        // The failure reaches the status callback exactly once.
        runUntil(() -> status.failures == 1);
        assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "sentiment"));
    }

    @Test
    public void aShakeIsTwoJoltsAboveTheThresholdHalfASecondApart() throws Exception {
        ShakeDetector detector = new ShakeDetector();
        final int[] shakes = {0};
        detector.setOnShakeListener(() -> shakes[0]++);

        // 2.5 g is under the 2.7 g threshold, so neither reading counts, however far apart they
        // are.
        detector.onSensorChanged(jolt(2.5f));
        Thread.sleep(600);
        detector.onSensorChanged(jolt(2.5f));
        assertEquals("below 2.7 g is no jolt", 0, shakes[0]);

        detector.onSensorChanged(jolt(4f));
        // Two 4 g readings back to back fall within 500 ms and count as one jolt.
        detector.onSensorChanged(jolt(4f));
        assertEquals("a second jolt within 500 ms is the same one", 0, shakes[0]);
        Thread.sleep(600);
        // 600 ms later this is the second jolt, so one shake is reported.
        detector.onSensorChanged(jolt(4f));
        assertEquals(1, shakes[0]);

        Thread.sleep(3100);
        // After more than 3 s the jolt count has restarted, so this single jolt makes no shake.
        detector.onSensorChanged(jolt(4f));
        assertEquals("the count starts again after 3 s", 1, shakes[0]);
        Thread.sleep(600);
        detector.onSensorChanged(jolt(4f));
        assertEquals(2, shakes[0]);
    }

    /** An accelerometer reading of [g] times gravity. */
    private static SensorEvent jolt(float g) {
        // All the force lies on the z axis, so the reading's magnitude divided by standard gravity
        // is exactly g; for example, 4f gives about 39.2 m/s².
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)).setValues(new float[]{0f, 0f, g * 9.80665f}).build();
    }

    private static SupportActivity openFeedback(Activity host, String text) {
        // The request is made from the current activity, and startSupport turns the intent it
        // started into the screen.
        ShakeForFeedback.showSupportDialogWithStatus(SupportModel.getInstance().supportStatus);
        SupportActivity support = startSupport(Utils.getCurrentActivity());
        FeedbackLayoutBinding form = screen(support);
        form.feedbackText.setText(text);
        return support;
    }

    private static void pick(SupportActivity support, Uri... uris) {
        // The attach button starts a picker for a result; its intent is answered below.
        support.binding.attachButton.performClick();
        Intent picker = shadowOf(support).getNextStartedActivityForResult().intent;
        // The first URI makes the clip and the rest are added as items, so several images arrive
        // in one result.
        ClipData clip = ClipData.newRawUri("images", uris[0]);
        for (int i = 1; i < uris.length; i++) clip.addItem(new ClipData.Item(uris[i]));
        Intent picked = new Intent();
        picked.setClipData(clip);
        shadowOf(support).receiveResult(picker, Activity.RESULT_OK, picked);
    }
}
