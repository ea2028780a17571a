/*
 * Runs the analytics module's background jobs against FeedbackCollectorStub, one stub per test,
 * closed by try-with-resources. Each test calls startAnalytics with the collector, drives one job
 * through activity lifecycle changes, LPThread messages, a worker or a thread, then checks what
 * the collector recorded per API name. Many tests also check the rows left in the module's local
 * database, often polling with runUntil while uploads finish in the background. The two static
 * helpers build a saved PNG and a feedback ticket that points to it.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.HashMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import stubs.server.FeedbackCollectorStub;

import static com.zoho.zanalytics.AnalyticsTestSupport.*;
import static com.zoho.zanalytics.FeedbackTestSupport.app;
import static com.zoho.zanalytics.FeedbackTestSupport.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The module's background jobs against the collector stand-in, analytics started on the app. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest {

    @Test
    public void screensGoOnTheTimerAndTheSessionWhenTheAppGoesToTheBackground() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            // Two activities in front; stopping only the first leaves the app in the foreground.
            ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
            ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
            first.pause().stop();
            // The timer's first run is 10 s after the app came to the front.
            runUntil(() -> collector.records("addscreens").size() == 1);
            JSONObject screens = collector.records("addscreens").get(0);
            assertEquals(DInfoProcessor.deviceInfo.getDeviceId(), screens.getString("deviceid"));
            assertEquals("android.app.Activity", screens.getJSONObject("body").getJSONArray("screens").getJSONObject(0).getString("screenname"));
            // While one activity is still in front the session is not yet sent, only the screens.
            assertTrue(collector.records("addsessions").isEmpty());

            // Stopping the second activity sends the app to the background, which uploads the
            // session.
            second.pause().stop();
            runUntil(() -> collector.records("addsessions").size() == 1);
            JSONObject session = collector.records("addsessions").get(0).getJSONObject("body").getJSONArray("sessions").getJSONObject(0);
            assertTrue(session.getLong("endtime") >= session.getLong("starttime"));
            // After the upload the local session table is emptied; polled because this happens
            // after the collector has the record.
            runUntil(() -> DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "session") == 0);
        }
    }

    @Test
    public void aUserIsRegisteredOptedOutAndInAndUnregistered() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            // Starting analytics registers the device once with the collector.
            assertEquals(1, collector.devices().size());

            send(LPThread.MSG_UINFO_SYNC, user("user@example.com"));
            // The collector keys users by a numeric id, so the local user id must parse as a long.
            String userId = UInfoProcessor.getCurrentUser().getUserId();
            assertEquals("user@example.com", collector.users().get(Long.parseLong(userId)).getString("mam"));
            assertEquals(userId, DataWrapper.getCurrentUser().getUserId());

            send(LPThread.MSG_OPT_OUT, null);
            // Opting out records optstatus "true" at the collector while the local user's opt-in
            // status becomes "false" and analytics is disabled.
            assertEquals("true", collector.records("setoptinoptout").get(0).getString("optstatus"));
            assertEquals(userId, collector.records("setoptinoptout").get(0).getString("userid"));
            assertEquals("false", DataWrapper.getCurrentUser().getOptInStatus());
            assertFalse(ZAnalytics.isEnabled());
            send(LPThread.MSG_OPT_IN, null);
            // Opting back in adds a second record with optstatus "false" and re-enables analytics.
            assertEquals("false", collector.records("setoptinoptout").get(1).getString("optstatus"));
            assertTrue(ZAnalytics.isEnabled());

            // Deleting the current user removes it at the collector and clears the local current
            // user.
            send(LPThread.MSG_UINFO_DELETE, UInfoProcessor.getCurrentUser());
            assertTrue(collector.users().isEmpty());
            assertNull(DataWrapper.getCurrentUser());

            // Type 9: the device mapped to the user's data centre, then registered again.
            send(LPThread.MSG_SEND_FEEDBACK, user("other@example.com"));
            assertEquals("US", collector.records("mapdcdeviceid").get(0).getString("dc"));
            // A second device registration follows the data-centre mapping, and the local device
            // info keeps the same id as the processor's.
            assertEquals(2, collector.devices().size());
            assertEquals(DInfoProcessor.deviceInfo.getDeviceId(), DataWrapper.getDeviceInfo().getDeviceId());
        }
    }

    @Test
    public void aCrashIsStoredAndUploaded() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            send(LPThread.MSG_CRASH, new Crash(new IllegalStateException("boom")));
            // The crash is stored locally first, one row, before any sync.
            assertEquals(1, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "crash"));

            // The sync uploads the stored crash; the row is removed once the upload has gone
            // through.
            Sync.start();
            runUntil(() -> collector.records("addandroidcrash").size() == 1);
            JSONObject crash = collector.records("addandroidcrash").get(0).getJSONObject("body").getJSONObject("crashinfo");
            assertEquals("java.lang.IllegalStateException", crash.getString("exception"));
            // The stack trace text includes the exception message.
            assertTrue(crash.getString("stacktrace").contains("boom"));
            runUntil(() -> DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "crash") == 0);
        }
    }

    @Test
    public void statsAreSentWithTheScreenInFront() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            // A resumed activity in front supplies the screen name sent with the stats.
            Robolectric.buildActivity(Activity.class).setup();
            SendStatsThread stats = new SendStatsThread(1, 2, 3);
            stats.start();
            // join waits for the thread, so the stats record is already there and no polling is
            // needed.
            stats.join();
            JSONObject sent = collector.records("stats").get(0);
            // The three constructor numbers arrive as the strings source, action and impression.
            assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(sent.getString("source"), sent.getString("action"), sent.getString("impression")));
            assertEquals("android.app.Activity", sent.getJSONObject("body").getJSONObject("sessioninfo").getString("screenname"));
        }
    }

    @Test
    public void pendingFeedbackIsUploadedThenTheImagesFolderCleared() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            File image = storedImage("pending.png");
            DataWrapper.addTicket(ticket("Sent later", image));

            // The first run uploads the pending ticket with its one attachment and log, and leaves
            // no sentiment row.
            new ReserveWorker(Reserve.RESERVE_VALVE).run();
            JSONObject sent = collector.feedbacks().values().iterator().next();
            assertEquals("Sent later", sent.getJSONObject("feedinfo").getString("feedback"));
            assertEquals(1, sent.getJSONArray("attachments").length());
            assertEquals("the app's log", sent.getString("logfile"));
            assertEquals(0, DatabaseUtils.queryNumEntries(DataManager.getInstance().getDatabase(), "sentiment"));
            // The image survives the upload run; only the next run clears the images folder.
            assertTrue(image.exists());

            new ReserveWorker(Reserve.RESERVE_VALVE).run();
            assertFalse(image.exists());
        }
    }

    @Test
    public void theStackSendsItsRequestAndTheInterceptorRecordsACall() throws Exception {
        try (FeedbackCollectorStub collector = FeedbackCollectorStub.start()) {
            startAnalytics(collector);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("mam", "user@example.com");
            // performRequest posts the JSON body with the given headers; the header values show up
            // in the collector's record beside the query parameters.
            String answer = new OkHttp3Stack().performRequest(collector.baseUrl() + "api/janalytic/v3/addscreens?deviceid=7", "POST",
                    new JSONRequest("{\"screens\":[]}"), headers, "test-agent");
            // A status of 2000 in the body is the collector's success answer for addscreens.
            assertEquals(2000, new JSONObject(answer).getInt("status"));
            JSONObject record = collector.records("addscreens").get(0);
            assertEquals("7", record.getString("deviceid"));
            assertEquals("user@example.com", record.getString("mam"));
            assertEquals(0, record.getJSONObject("body").getJSONArray("screens").length());

            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new OkHttp3ApiTrackingInterceptor()).build();
            // An unknown path answers 404; the interceptor still records the call.
            try (Response response = client.newCall(new Request.Builder().url(collector.baseUrl() + "nothing").build()).execute()) {
                assertEquals(404, response.code());
            }
            // Reads the first apiinfo value stored in the api table, a JSON object holding the
            // response code and method.
            String api = DatabaseUtils.stringForQuery(DataManager.getInstance().getDatabase(), "SELECT apiinfo FROM api", null);
            assertEquals(404, new JSONObject(api).getInt("responsecode"));
            assertEquals("GET", new JSONObject(api).getString("method"));
        }
    }

    /**
     * Saves a red 20 by 20 PNG in the "ZAnalytics Images" folder under the files directory; mkdirs
     * does nothing if the folder exists.
     */
    static File storedImage(String name) throws Exception {
        File folder = new File(app().getFilesDir(), "ZAnalytics Images");
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * A ticket with a description, log text and one attachment given by absolute path, in a
     * mutable list.
     */
    static Ticket ticket(String text, File image) {
        Ticket ticket = new Ticket();
        ticket.setDescription(text);
        ticket.setLogFileContent("the app's log");
        ticket.setAttachmentNames(new java.util.ArrayList<>(Arrays.asList(image.getAbsolutePath())));
        return ticket;
    }
}
