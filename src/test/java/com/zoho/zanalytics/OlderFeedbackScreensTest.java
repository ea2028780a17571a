/*
 * Robolectric tests of the module's older UI: the diagnostics list adapter, several layouts'
 * bindings, the screenshot editor ShakeForFeedbackActivity, the sentiment and shake prompts, and
 * SentimentActivity with its feedback, details and report-bug fragments. Each test restarts the
 * module through FeedbackTestSupport.startModule, or through AnalyticsTestSupport.startAnalytics
 * when the device must be registered. Tests that send run a FeedbackCollectorStub and read its
 * received tickets as JSON. Dialogs are reached through their data binding from
 * ShadowDialog.getLatestDialog(). Fragments are read from the activity's frame only after the main
 * looper has idled, so that queued fragment transactions have run.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zoho.zanalytics.databinding.EmailPromptDialogBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SentimentDialogBinding;
import com.zoho.zanalytics.databinding.ShakeDialogBinding;
import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.ActivityZanalyticsSettingsBinding;
import com.zoho.zanalytics.databinding.JanalyticsFeedbackDialogBinding;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;
import com.zoho.zanalytics.databinding.ZanalyticsUserConsentBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.server.FeedbackCollectorStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The feedback module's older screens, prompts and bindings, as the module runs them. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeedbackScreensTest {

    @Test
    public void diagnosticsListShowsHeadersWithDividerAndItemsWithout() throws Exception {
        FeedbackTestSupport.startModule(null);
        Activity host = FeedbackTestSupport.startHost();
        // One entry carries the "HEADER:" prefix and one is a plain item: the two kinds of row the
        // adapter draws.
        DiagnosticAdapter adapter = new DiagnosticAdapter(Arrays.asList("HEADER:Device Details", "\nModel\nPixel"), host);
        // Both holders are created with view type 0, yet they come out different, so the row kind
        // follows from the entry bound to it.
        DiagnosticAdapter.DiagnosticViewHolder header = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(header, 0);
        // Data bindings apply their values on a later frame, so they are forced here before the
        // views are read.
        header.getBinding().executePendingBindings();
        SingleDiagnosticInfoBinding headerRow = (SingleDiagnosticInfoBinding) header.getBinding();
        // The header shows its text without the "HEADER:" prefix, with the divider visible.
        assertEquals("Device Details", headerRow.textView.getText().toString());
        assertEquals(View.VISIBLE, headerRow.dividerView.getVisibility());
        DiagnosticAdapter.DiagnosticViewHolder item = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(item, 1);
        item.getBinding().executePendingBindings();
        SingleDiagnosticInfoBinding itemRow = (SingleDiagnosticInfoBinding) item.getBinding();
        assertEquals("\nModel\nPixel", itemRow.textView.getText().toString());
        // A plain item shows its text as given, newlines included, and hides the divider.
        assertEquals(View.GONE, itemRow.dividerView.getVisibility());
    }

    @Test
    public void settingsFeedbackAndConsentLayoutsBindTheirViews() throws Exception {
        FeedbackTestSupport.startModule(null);
        LayoutInflater inflater = LayoutInflater.from(FeedbackTestSupport.startHost());
        // Each layout is inflated through DataBindingUtil, so the check covers the generated
        // binding and its view fields.
        ActivityZanalyticsSettingsBinding settings = DataBindingUtil.inflate(inflater, R.layout.D, null, false);
        assertNotNull(settings.checkBox);
        JanalyticsFeedbackDialogBinding feedback = DataBindingUtil.inflate(inflater, R.layout.I, null, false);
        assertNotNull(feedback.editText);
        ZanalyticsUserConsentBinding consent = DataBindingUtil.inflate(inflater, R.layout.zanalytics_user_consent, null, false);
        // The consent layout is given a model and bound before its two images are checked for
        // drawables.
        consent.setModel(new UserConsentModel());
        consent.executePendingBindings();
        assertNotNull(consent.callBackSrc.getDrawable());
        assertNotNull(consent.bottomView.getDrawable());
    }

    @Test
    public void screenshotEditorDrawsUndoesRedoesClearsAndSendsTheCapture() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            FeedbackTestSupport.startModule(collector);
            Activity host = FeedbackTestSupport.startHost();
            Bitmap capture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            capture.eraseColor(Color.BLUE);
            // The capture is saved under "bitmap" in "sff", the same place the shake prompt stores
            // one before it opens the editor.
            PrefWrapper.saveBitmap(capture, host, "bitmap", "sff");
            ShakeForFeedbackActivity editor = Robolectric.buildActivity(ShakeForFeedbackActivity.class,
                    new Intent(host, ShakeForFeedbackActivity.class).putExtra("from_activity", "HostScreen")).setup().get();
            ShakeBinding binding = editor.binding;
            TouchView canvas = binding.touchView;
            // One ACTION_DOWN followed by one ACTION_UP makes a single stroke on the canvas.
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
            canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
            assertEquals(1, canvas.strokes.size());
            // footerLayout undoes the stroke, redoLayout brings it back, and helloFab clears every
            // stroke.
            binding.footerLayout.performClick();
            assertEquals(0, canvas.strokes.size());
            binding.redoLayout.performClick();
            assertEquals(1, canvas.strokes.size());
            binding.helloFab.performClick();
            assertEquals(0, canvas.strokes.size());

            // contentLayout sends this text, with the capture, as a ticket.
            binding.feedbackEdit.setText("The totals row is cut off");
            binding.contentLayout.performClick();
            // The wait needs both the ticket and its one attachment to be at the collector.
            FeedbackTestSupport.runUntil(() -> collector.feedbacks().size() == 1
                    && collector.feedbacks().values().iterator().next().optJSONArray("attachments").length() == 1);
            JSONObject ticket = collector.feedbacks().values().iterator().next();
            assertEquals("The totals row is cut off", ticket.getJSONObject("feedinfo").getString("feedback"));
            assertEquals(1, ticket.getJSONArray("attachments").length());
            // After sending, the editor finishes itself.
            FeedbackTestSupport.runUntil(editor::isFinishing);
            assertTrue(editor.isFinishing());
        }
    }

    private static SentimentDialogBinding sentimentDialog() {
        // An empty screenshot path brings up the sentiment dialog; a real path brings up the
        // report dialog instead.
        SentimentDialog.showSentimentDialog("");
        FeedbackTestSupport.idle();
        return FeedbackTestSupport.binding(ShadowDialog.getLatestDialog());
    }

    @Test
    public void sentimentPromptButtonsDoWhatItsModelSays() throws Exception {
        FeedbackTestSupport.startModule(null);
        final int[] disabled = {0};
        ShakeForFeedback.setOnDisableListener(() -> disabled[0]++);
        // The custom property shows up in the diagnostics as an entry "\nPlan\nPremium".
        SupportUtils.setProperty("Plan", "Premium");
        Activity host = FeedbackTestSupport.startHost();

        // The fourth button opens SentimentActivity with type 1 and closes the dialog.
        sentimentDialog().fourthButton.performClick();
        Intent feedback = shadowOf(host).getNextStartedActivity();
        assertEquals(SentimentActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(1, feedback.getIntExtra("type", -1));
        assertTrue(SupportUtils.getDiagnostics().contains("\nPlan\nPremium"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // The first button opens type 0 and stores a capture of the host.
        sentimentDialog().firstButton.performClick();
        assertEquals(0, shadowOf(host).getNextStartedActivity().getIntExtra("type", -1));
        assertNotNull(PrefWrapper.decodeStoredBitmap(host, "bitmap", "sff"));

        // The third button only closes the prompt, and shake-to-feedback stays on.
        sentimentDialog().thirdButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShakeForFeedback.isShakeToFeedbackEnabled());

        // The second button turns the feature off and calls the disable listener once.
        sentimentDialog().secondButton.performClick();
        assertFalse(ShakeForFeedback.isShakeToFeedbackEnabled());
        assertEquals(1, disabled[0]);

        // With a path, the call shows the report dialog and keeps the path.
        SentimentDialog.showSentimentDialog("/sdcard/Pictures/Screenshots/Screenshot_1.png");
        FeedbackTestSupport.idle();
        assertTrue(FeedbackTestSupport.binding(ShadowDialog.getLatestDialog()) instanceof ReportDialogBinding);
        assertEquals("/sdcard/Pictures/Screenshots/Screenshot_1.png", SupportUtils.getScreenshotPath());
    }

    private static SentimentActivity sentimentScreen(int type) {
        Intent intent = new Intent(FeedbackTestSupport.app(), SentimentActivity.class).putExtra("type", type);
        // Builds and resumes the screen with the given type, then idles so that its first fragment
        // is attached.
        SentimentActivity screen = Robolectric.buildActivity(SentimentActivity.class, intent).setup().get();
        FeedbackTestSupport.idle();
        return screen;
    }

    private static Fragment shown(SentimentActivity screen) {
        // Idles first, so that a pending fragment switch has happened before the frame is read.
        FeedbackTestSupport.idle();
        return screen.getSupportFragmentManager().findFragmentById(R.id.sentiment_frame);
    }

    @Test
    public void olderSupportScreenAttachesShowsDetailsAndTraceAndSendsWithTheChosenEmail() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            FeedbackTestSupport.startModule(collector);
            // The current user's address and server id; the id is expected back as the ticket's
            // userid.
            FeedbackTestSupport.addCurrentUser("ana@example.com", "77");
            // Two diagnostics entries, one header and one item, for the details list.
            SupportUtils.setDiagnosticInfo(new java.util.ArrayList<>(Arrays.asList("HEADER:Device Details", "\nModel\nPixel")));
            SupportUtils.setLogs("loaded dashboards");
            SentimentActivity screen = sentimentScreen(1);
            SentimentLayoutBinding bar = (SentimentLayoutBinding) screen.binding;
            screen.feedbackFragment.feedbackInput.setText("Export fails");

            // On this screen likeButton opens a chooser for an image to attach.
            bar.likeButton.performClick();
            Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            // The chooser's result is delivered by hand, with request code 1 and one picked image.
            screen.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(FeedbackTestSupport.image("chart.png", Color.RED)));
            assertEquals(1, screen.attachments.size());

            // The details button swaps in OtherDetailsFragment, whose list has one row for each
            // diagnostics entry.
            screen.feedbackFragment.binding.diagnosticInfoButton.performClick();
            OtherDetailsFragment details = (OtherDetailsFragment) shown(screen);
            assertEquals(2, details.recyclerView.getAdapter().getItemCount());
            // Back returns to the feedback fragment and restores the bar's button and title, and
            // the typed text is kept.
            screen.onBackPressed();
            assertEquals(View.VISIBLE, bar.likeButton.getVisibility());
            assertEquals(screen.getString(R.string.feedback_title), bar.titleView.getText().toString());
            assertEquals("Export fails", ((Feedback) shown(screen)).feedbackInput.getText().toString());
            // The logs button shows the same fragment type, this time holding the log text that
            // was set.
            screen.feedbackFragment.binding.logsInfoButton.performClick();
            assertEquals("loaded dashboards", ((OtherDetailsFragment) shown(screen)).textView.getText().toString());
            screen.onBackPressed();
            shown(screen);

            // Diagnostics are off by default and logs are switched on here, so the ticket should
            // carry the log but no dyninfo.
            assertFalse(screen.feedbackFragment.binding.diagnosticSwitch.isChecked());
            screen.feedbackFragment.binding.logSwitch.setChecked(true);
            // When a current user exists, sending first asks which email to use.
            bar.dislikeButton.performClick();
            FeedbackTestSupport.idle();
            EmailPromptDialogBinding prompt = FeedbackTestSupport.binding(ShadowDialog.getLatestDialog());
            // The first button sends with the user's identity, as the userid and isanon fields
            // show.
            prompt.firstButton.performClick();
            FeedbackTestSupport.runUntil(() -> collector.feedbacks().size() == 1
                    && collector.feedbacks().values().iterator().next().optJSONArray("attachments").length() == 1);
            JSONObject ticket = collector.feedbacks().values().iterator().next();
            assertEquals("Export fails", ticket.getJSONObject("feedinfo").getString("feedback"));
            assertEquals("77", ticket.getString("userid"));
            assertEquals("false", ticket.getJSONObject("feedinfo").getString("isanon"));
            assertTrue(ticket.getString("logfile").contains("loaded dashboards"));
            assertFalse(ticket.has("dyninfo"));
            FeedbackTestSupport.runUntil(screen::isFinishing);
            assertTrue(screen.isFinishing());
            // settle lets the thumbnail loads finish so that they do not land in a later test.
            FeedbackTestSupport.settle();
        }
    }

    @Test
    public void olderSupportScreenSendsDiagnosticsWithoutHeaderMarkers() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            FeedbackTestSupport.startModule(collector);
            SupportUtils.setDiagnosticInfo(new java.util.ArrayList<>(Arrays.asList("HEADER:Device Details", "\nModel\nPixel")));
            SentimentActivity screen = sentimentScreen(1);
            screen.feedbackFragment.feedbackInput.setText("Export fails");
            // Diagnostics are on this time, so the ticket carries them as dyninfo.
            screen.feedbackFragment.binding.diagnosticSwitch.setChecked(true);

            ((SentimentLayoutBinding) screen.binding).dislikeButton.performClick();
            // The dislike button sends directly here, because no current user was added to prompt
            // for.
            FeedbackTestSupport.runUntil(() -> collector.feedbacks().size() == 1);
            // The header marker is dropped and the entries are joined as they stand: "Device
            // Details" followed by "\nModel\nPixel".
            assertEquals("Device Details\nModel\nPixel", collector.feedbacks().values().iterator().next().getString("dyninfo"));
            FeedbackTestSupport.runUntil(screen::isFinishing);
            FeedbackTestSupport.settle();
        }
    }

    @Test
    public void olderReportBugDrawsUndoesAndSavesTheScribbleAsAnAttachment() throws Exception {
        FeedbackTestSupport.startModule(null);
        Bitmap capture = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        capture.eraseColor(Color.BLUE);
        // The report-bug fragment draws on this stored capture.
        PrefWrapper.saveBitmap(capture, FeedbackTestSupport.app(), "bitmap", "sff");
        // Type 0 opens the report-bug fragment.
        SentimentActivity screen = sentimentScreen(0);
        TouchView canvas = screen.getReportBugBinding().touchView;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 40, 30, 0));
        // Undo removes the one stroke, and redo restores it.
        screen.onUndo();
        assertEquals(0, canvas.strokes.size());
        screen.onRedo();
        assertEquals(1, canvas.strokes.size());

        ((SentimentLayoutBinding) screen.binding).neutralButton.performClick();
        // The neutral button saves the drawing as an attachment named "Scribble", leaves the
        // engine's dialog hidden and returns to the feedback fragment.
        assertEquals(1, screen.attachments.size());
        assertEquals("Scribble", screen.attachments.get(0).name);
        assertFalse(ShakeForFeedbackEngine.dialog.isShowing());
        assertTrue(shown(screen) instanceof Feedback);
    }

    private static ShakeDialogBinding shakeDialog() {
        // Shows the older shake prompt, idles so that it appears, and returns its binding.
        ShakeDialog.show();
        FeedbackTestSupport.idle();
        return FeedbackTestSupport.binding(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shakePromptButtonsDoWhatItsModelSays() throws Exception {
        FeedbackTestSupport.startModule(null);
        final int[] disabled = {0};
        ShakeForFeedback.setOnDisableListener(() -> disabled[0]++);
        Activity host = FeedbackTestSupport.startHost();

        // The first button opens the screenshot editor with the host's canonical class name in
        // from_activity, and stores a capture.
        shakeDialog().firstButton.performClick();
        Intent editor = shadowOf(host).getNextStartedActivity();
        assertEquals(ShakeForFeedbackActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(host.getClass().getCanonicalName(), editor.getStringExtra("from_activity"));
        assertNotNull(PrefWrapper.decodeStoredBitmap(host, "bitmap", "sff"));

        // The fourth button opens a text prompt whose send button stays disabled while the text is
        // empty.
        shakeDialog().fourthButton.performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        ((EditText) prompt.findViewById(R.id.feedback_text)).setText("Totals look wrong");
        assertTrue(prompt.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        // The negative button closes the prompt without sending.
        prompt.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        FeedbackTestSupport.idle();
        assertFalse(prompt.isShowing());

        // The third button only closes the prompt.
        shakeDialog().thirdButton.performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShakeForFeedback.isShakeToFeedbackEnabled());

        // The second button turns shake-to-feedback off and calls the disable listener once.
        shakeDialog().secondButton.performClick();
        assertFalse(ShakeForFeedback.isShakeToFeedbackEnabled());
        assertEquals(1, disabled[0]);
    }

    @Test
    public void shakePromptTextFeedbackGoesThroughTheNetworkStackWithTheUsersId() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            // startAnalytics waits until the device is registered, so the ticket can carry a
            // device id.
            AnalyticsTestSupport.startAnalytics(collector);
            FeedbackTestSupport.addCurrentUser("ana@example.com", "77");
            FeedbackTestSupport.startHost();
            shakeDialog().fourthButton.performClick();
            AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
            // With a current user stored, the prompt's email switch starts out on.
            assertTrue(((Switch) prompt.findViewById(R.id.email_switch)).isChecked());
            ((EditText) prompt.findViewById(R.id.feedback_text)).setText(" Totals look wrong ");
            // The surrounding spaces in the text are trimmed before sending, as the report field
            // shows.
            prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertFalse(prompt.isShowing());

            FeedbackTestSupport.runUntil(() -> collector.feedbacks().size() == 1);
            JSONObject ticket = collector.feedbacks().values().iterator().next();
            // On this path the text sits under feedinfo twice, as report.
            assertEquals("Totals look wrong", ticket.getJSONObject("feedinfo").getJSONObject("feedinfo").getString("report"));
            assertEquals("77", ticket.getString("userid"));
            // The ticket carries the device id the worker registered along with the user's id.
            assertEquals(DInfoProcessor.deviceInfo.getDeviceId(), ticket.getString("deviceid"));
        }
    }
}
