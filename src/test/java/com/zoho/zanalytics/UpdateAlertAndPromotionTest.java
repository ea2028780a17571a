/*
 * Tests the app update alert and the cross-promotion app list against a FeedbackCollectorStub that
 * offers an update or lists apps. The update test walks one offer through three shows. After each
 * click it reads the stored appupdatestat actions, and it moves the saved last-show date back
 * three days so the alert can show again after "later". A second test gives the alert a custom UI
 * that is not cancelable. The list tests lay out the activity's list and read each row, once with
 * two promoted apps and once with no collector, when a single message row is shown.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.zanalytics.databinding.VersionAlertBinding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.AnalyticsTestSupport.startAnalytics;
import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The update alert and the cross-promotion list, fed by the collector stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UpdateAlertAndPromotionTest {

    /**
     * Builds the offered update with option "1" and reminder "3"; the three-day date shift in the
     * first test matches that reminder.
     */
    static JSONObject update(String option) throws Exception {
        return new JSONObject().put("updateid", "u1").put("version", "7.0.0").put("option", option).put("reminder", "3")
                .put("storeurl", "https://store.example/app").put("title", "New version").put("description", "Faster reports");
    }

    /** Shows the alert and waits for its first event. */
    static List<AppUpdateAlertEvents> show() {
        // Events come back through the callback, so the list is polled until the first one lands;
        // callers only look at element 0.
        List<AppUpdateAlertEvents> events = new ArrayList<>();
        AppUpdateAlert.showUpdateAlert((event, data) -> events.add(event));
        runUntil(() -> !events.isEmpty());
        return events;
    }

    static List<String> stats(FeedbackCollectorStub collector) throws Exception {
        List<String> actions = new ArrayList<>();
        // Keeps the action of each appupdatestat record in the order the collector returns them,
        // so a test can compare the whole click history with one list.
        for (JSONObject stat : collector.records("appupdatestat")) actions.add(stat.getString("action"));
        return actions;
    }

    @Test
    public void theAlertOffersUpdateLaterAndIgnoreAndPostsEachChoice() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            collector.offerUpdate(update("1"));
            startAnalytics(collector);
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();

            // The first show yields an impression, and the bindings named below carry the offer's
            // title, its version and the "Update now" label.
            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, show().get(0));
            VersionAlertBinding alert = binding(ShadowDialog.getLatestDialog());
            assertEquals("New version", alert.confirmButton.getText().toString());
            assertEquals("7.0.0", alert.laterButton.getText().toString());
            assertEquals("Update now", alert.updateMessage.getText().toString());
            // A click on updateTitle is recorded as "later"; the wait expects two stats, the
            // impression and this choice.
            alert.updateTitle.performClick();
            runUntil(() -> collector.records("appupdatestat").size() == 2);
            assertEquals(List.of("impression", "later"), stats(collector));
            // Right after "later", with the stored date untouched, a new show fails its criteria
            // instead of appearing.
            assertEquals(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, show().get(0));

            // Three days on, it shows again; update opens the store page.
            PrefWrapper.putStringInPrefs(app(), "appupdate_popup_last_show_date", daysAgo(3), PrefWrapper.PREF_FILE_NAME);
            // With the last-show date three days old the alert appears again and records a second
            // impression.
            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, show().get(0));
            ((VersionAlertBinding) binding(ShadowDialog.getLatestDialog())).updateMessage.performClick();
            // The store page is started from the application context, so the next started activity
            // is read from the shadow of app() rather than the host.
            Intent store = shadowOf(app()).getNextStartedActivity();
            assertEquals("https://store.example/app", store.getDataString());
            // Four stats now: the first pair, this impression and "download".
            runUntil(() -> collector.records("appupdatestat").size() == 4);

            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, show().get(0));
            ((VersionAlertBinding) binding(ShadowDialog.getLatestDialog())).titleView.performClick();
            runUntil(() -> collector.records("appupdatestat").size() == 6);
            assertEquals(List.of("impression", "later", "impression", "download", "impression", "ignore"), stats(collector));
            // After "ignore" the alert stays hidden, though the date was not changed after the
            // third show.
            assertEquals(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, show().get(0));
            // Ends the host activity's lifecycle so it does not stay alive into later tests.
            host.pause().stop().destroy();
        }
    }

    @Test
    public void anAlertItsUiMakesNotCancelableStaysOpenOnBack() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            collector.offerUpdate(update("1"));
            startAnalytics(collector);
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            List<AppUpdateAlertEvents> events = new ArrayList<>();
            // Only isCancelable is overridden, and the shown dialog must then report false from
            // its shadow.
            AppUpdateAlert.showUpdateAlert(new AppUpdateAlertUI() {
                @Override
                public boolean isCancelable() {
                    return false;
                }
            }, (event, data) -> events.add(event));
            runUntil(() -> !events.isEmpty());
            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, events.get(0));
            assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
            host.pause().stop().destroy();
        }
    }

    @Test
    public void theAppListShowsOpenOrInstallAndATapReachesTheActivity() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            collector.addPromotedApp(new JSONObject().put("apptics_id", "1").put("appidentifier", "com.example.newapp")
                    .put("appname", "New App").put("appdesc", "Try it").put("apptype", 0).put("storeurl", "https://store.example/newapp"));
            collector.addPromotedApp(new JSONObject().put("apptics_id", "2").put("appidentifier", app().getPackageName())
                    .put("appname", "This App").put("apptype", 1));
            startAnalytics(collector);
            // setup runs the activity through create, start and resume; the adapter is set later,
            // so it is polled before rows are read.
            ActivityController<AppticsCrossPromotionActivity> screen = Robolectric.buildActivity(AppticsCrossPromotionActivity.class).setup();
            AppticsCrossPromotionActivity activity = screen.get();
            runUntil(() -> activity.adapter != null);
            List<String> rows = rows(activity);
            // The apptype 0 app with another package is listed under "New apps" with Install; the
            // apptype 1 app with this app's own package is listed under "Your apps" with Open.
            assertEquals(List.of("New apps", "New App|Install", "Your apps", "This App|Open"), rows);

            ((Button) activity.list.getChildAt(1).findViewById(R.id.f)).performClick();
            assertEquals("https://store.example/newapp", shadowOf(activity).getNextStartedActivity().getDataString());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theAppListSaysSoWhenTheCollectorCannotBeReached() throws Exception {
        // With no collector the list is expected to hold a single row with the text of R.string.D.
        startAnalytics(null);
        ActivityController<AppticsCrossPromotionActivity> screen = Robolectric.buildActivity(AppticsCrossPromotionActivity.class).setup();
        runUntil(() -> screen.get().adapter != null);
        assertEquals(List.of(app().getString(R.string.D)), rows(screen.get()));
        screen.pause().stop().destroy();
    }

    /** Each row's text: a title or message, or an app's name and its button. */
    static List<String> rows(AppticsCrossPromotionActivity activity) {
        // A fixed 1080 by 1920 measure and layout gives the list its child views, since getChildAt
        // only returns views that have been laid out.
        activity.list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < activity.list.getChildCount(); i++) {
            View row = activity.list.getChildAt(i);
            Button button = row.findViewById(R.id.f);
            // Rows with an R.id.f button take their text from R.id.I; other rows use R.id.b3 when
            // present, else R.id.H3.
            TextView text = button != null ? row.findViewById(R.id.I) : row.findViewById(row.findViewById(R.id.b3) != null ? R.id.b3 : R.id.H3);
            // An app row becomes name and button label joined by "|", for example "New
            // App|Install"; any other row is its text alone.
            rows.add(button != null ? text.getText() + "|" + button.getText() : text.getText().toString());
        }
        return rows;
    }

    static String daysAgo(int days) {
        // Formats now minus the given days as dd/MM/yyyy in the US locale; for 3 days the offset
        // is 3 × 86,400,000 = 259,200,000 ms, and the long literal keeps the product from
        // overflowing int.
        return new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() - days * 86_400_000L));
    }
}
