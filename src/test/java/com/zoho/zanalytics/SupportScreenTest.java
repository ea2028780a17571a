/*
 * Runs the whole send path of the feedback form against a FeedbackCollectorStub. A signed-in user,
 * an attached log file, two picked images and the log and diagnostic switches, both left on, go
 * into one posted feedback. Image picking is simulated by taking the intent the attach button
 * started and answering it with a ClipData holding two image URIs. After sending, the test polls
 * until the status callback, the collector's record and its two attachments have all arrived. It
 * then checks the posted JSON fields, that the activity is finishing, and that the local sentiment
 * table ends up empty.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.net.Uri;

import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportScreenTest {

    @Test
    public void feedbackWithImagesLogsAndDiagnosticsIsSentToTheCollector() throws Exception {
        // try-with-resources closes the collector even when an assertion fails part way.
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startModule(collector);
            addCurrentUser("user@example.com", "77");
            ShakeForFeedback.attachUriFile(Uri.fromFile(file("app.log", "started\nloaded dashboards\n")));
            Activity host = startHost();
            RecordingStatus status = new RecordingStatus();
            ShakeForFeedback.showSupportDialogWithStatus(status);
            SupportActivity support = startSupport(host);
            FeedbackLayoutBinding form = screen(support);

            form.feedbackText.setText("The chart legend overlaps the axis");
            support.binding.attachButton.performClick();
            Intent picker = shadowOf(support).getNextStartedActivityForResult().intent;
            ClipData images = ClipData.newRawUri("images", image("red.png", Color.RED));
            images.addItem(new ClipData.Item(image("blue.png", Color.BLUE)));
            Intent picked = new Intent();
            picked.setClipData(images);
            // The result carries its images as clip data rather than a single data URI, so both
            // are taken in one answer and the label reads 2.
            shadowOf(support).receiveResult(picker, Activity.RESULT_OK, picked);
            assertEquals("Attachments (2)", form.attachmentCount.getText().toString());
            // Position 0 of the address spinner is selected; the post below is then expected with
            // isanon "false" and the user's id "77".
            form.emailSpinner.setSelection(0);
            assertTrue(form.logSwitch.isChecked());
            assertTrue(form.diagnosticSwitch.isChecked());

            support.binding.sendButton.performClick();
            // Attachments can reach the collector after the feedback record itself, so the wait
            // requires the stored record to list two of them, not only the success callback.
            runUntil(() -> status.successes == 1 && collector.feedbacks().size() == 1
                    && collector.feedbacks().values().iterator().next().optJSONArray("attachments").length() == 2);

            JSONObject ticket = collector.feedbacks().values().iterator().next();
            JSONObject info = ticket.getJSONObject("feedinfo");
            assertEquals("The chart legend overlaps the axis", info.getString("feedback"));
            assertEquals("false", info.getString("isanon"));
            assertEquals("77", ticket.getString("userid"));
            assertTrue(ticket.getString("logfile").contains("loaded dashboards"));
            assertTrue(ticket.getString("dyninfo").contains("Device Details"));
            assertEquals(2, ticket.getJSONArray("attachments").length());
            assertTrue(support.isFinishing());
            // The sentiment table is emptied some time after sending, so it is polled until the
            // count reaches zero before the final check.
            runUntil(() -> DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "sentiment") == 0);
            assertEquals(0, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "sentiment"));
            settle();
        }
    }
}
