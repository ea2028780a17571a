/*
 * Robolectric tests of rules the analytics worker keeps, each restarting analytics through
 * AnalyticsTestSupport.startAnalytics, which first drops the previous test's state. Tests that
 * need the collector to answer run inside a FeedbackCollectorStub closed by try-with-resources;
 * the others pass null, so the module points at a closed local port and every request fails. The
 * update-alert test steers AppUpdateAlert by writing its preferences by hand and reading the first
 * event show() returns. The opt tests hand messages to the worker thread with send, which returns
 * only after each is handled, so the asserts that follow see its effect.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.database.DatabaseUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.zanalytics.databinding.VersionAlertBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.AnalyticsJobsTest.storedImage;
import static com.zoho.zanalytics.AnalyticsJobsTest.ticket;
import static com.zoho.zanalytics.AnalyticsTestSupport.*;
import static com.zoho.zanalytics.FeedbackTestSupport.app;
import static com.zoho.zanalytics.FeedbackTestSupport.binding;
import static com.zoho.zanalytics.UpdateAlertAndPromotionTest.daysAgo;
import static com.zoho.zanalytics.UpdateAlertAndPromotionTest.show;
import static com.zoho.zanalytics.UpdateAlertAndPromotionTest.update;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the background jobs rest on: the update alert's, the opt flags, failed uploads. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsRulesTest {

    @Test
    public void theAlertWaitsTheReminderDaysComesBackOnANewVersionAndLeavesOption3ToTheApp() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            collector.offerUpdate(update("2"));
            startAnalytics(collector);
            ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
            PrefWrapper.putStringInPrefs(app(), "appupdate_version", "6.1.0", PrefWrapper.PREF_FILE_NAME);

            // Last shown two days ago, the alert is refused; shown three days ago, it appears, so
            // the reminder wait in this setup is three days.
            PrefWrapper.putStringInPrefs(app(), "appupdate_popup_last_show_date", daysAgo(2), PrefWrapper.PREF_FILE_NAME);
            assertEquals(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, show().get(0));
            PrefWrapper.putStringInPrefs(app(), "appupdate_popup_last_show_date", daysAgo(3), PrefWrapper.PREF_FILE_NAME);
            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, show().get(0));
            VersionAlertBinding alert = binding(ShadowDialog.getLatestDialog());
            // binding() searches the dialog's view tree breadth-first for the first data binding
            // it finds.
            assertEquals("option 2 offers no ignore", android.view.View.GONE, alert.titleView.getVisibility());

            // Ignored, until the app's version changes.
            AppUpdateAlert.dismissUpdate("u1");
            // After dismissUpdate the three-day wait still holds, yet the criteria fail: the
            // ignore now blocks the alert.
            assertEquals(AppUpdateAlertEvents.CRITERIA_FOR_IMPRESSION_FAILED_EVENT, show().get(0));
            // Changing the stored version from 6.1.0 to 6.0.0 counts as a new app version, which
            // lifts the ignore.
            PrefWrapper.putStringInPrefs(app(), "appupdate_version", "6.0.0", PrefWrapper.PREF_FILE_NAME);
            assertEquals(AppUpdateAlertEvents.IMPRESSION_EVENT, show().get(0));

            collector.offerUpdate(update("3"));
            // With option 3 the module reports CUSTOM_UPDATE, leaving the prompt to the app.
            assertEquals(AppUpdateAlertEvents.CUSTOM_UPDATE, show().get(0));
            host.pause().stop().destroy();
        }
    }

    @Test
    public void anOptedOutUserTurnsAnalyticsOffUntilOptedInAgain() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            send(LPThread.MSG_UINFO_SYNC, user("user@example.com"));
            send(LPThread.MSG_OPT_OUT, null);
            // A sync follows the opt message so that the change reaches the answering collector
            // before enabled is checked.
            send(LPThread.MSG_UINFO_SYNC, null);
            assertFalse(Singleton.instance.enabled);
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            // While opted out, a full setup, pause and stop of a screen leaves no finished screen
            // behind.
            assertTrue("no screen is recorded", ScreenProcessor.getFinishedScreens().isEmpty());

            send(LPThread.MSG_OPT_IN, null);
            send(LPThread.MSG_UINFO_SYNC, null);
            assertTrue(Singleton.instance.enabled);
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            // Exactly one: the screen run just after opting in, since the one run while opted out
            // was never recorded.
            assertEquals(1, ScreenProcessor.getFinishedScreens().size());
        }
    }

    @Test
    public void anOptChangeTheCollectorDoesNotTakeLeavesTheFlag() throws Exception {
        startAnalytics(null);
        send(LPThread.MSG_UINFO_SYNC, user("user@example.com"));
        send(LPThread.MSG_OPT_OUT, null);
        // With the collector unreachable the opt-out is not taken, so the stored status stays the
        // string "true" and analytics stays on.
        assertEquals("true", DataWrapper.getCurrentUser().getOptInStatus());
        assertTrue(ZAnalytics.isEnabled());
    }

    @Test
    public void failedUploadsKeepTheirRows() throws Exception {
        startAnalytics(null);
        File image = storedImage("kept.png");
        DataWrapper.addTicket(ticket("Not sent", image));
        DataWrapper.addCrash(new Crash(new RuntimeException("kept")));
        // The reserve job and the crash upload run directly on this thread and both fail against
        // the closed port; the ticket row, the crash row and the attached image file must all
        // outlive the failure.
        new ReserveWorker(Reserve.RESERVE_VALVE).run();
        Sync.sendCrashes();
        assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "sentiment"));
        assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "crash"));
        assertTrue(image.exists());
    }
}
