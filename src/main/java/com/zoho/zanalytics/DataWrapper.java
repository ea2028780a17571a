/*
 * Maps the module's records to and from SQLite tables in DataManager's single database. The tables
 * are sentiment for tickets awaiting upload, uinfo for users, dinfo for the device, and crash and
 * session. Writers tag ticket, crash and session rows with the device row id and the current
 * user's row id at the time of storage. Readers return rows in _id order and close each cursor
 * through try-with-resources. Ticket methods, user reads and the no-argument device read log
 * database errors and fall back to -1, an empty list or an unregistered device; the other methods
 * pass those errors to the caller.
 */
package com.zoho.zanalytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the module's records in its database.
 */
class DataWrapper {
    /**
     * Stores the ticket in the sentiment table until it is sent and returns its row id, -1 when it
     * could not be stored.
     */
    static long addTicket(Ticket ticket) {
        try {
            ContentValues values = new ContentValues();
            // Attachment names are stored as one comma-joined text, for example "screenshot.png"
            // for the feedback editor's single image.
            values.put("infoJSON", ticket.toString());
            values.put("attachments", TextUtils.join(",", ticket.getAttachmentNames()));
            values.put("logs", ticket.getLogFileContent());
            values.put("dyns", ticket.getDynInfo());
            // Links the ticket to the device row and the current user row as they stand now;
            // uinfoid is null when there is no current user.
            values.put("dinfoid", BasicInfo.getInstance().getRowId());
            UInfo user = getCurrentUser();
            values.put("uinfoid", user == null ? null : user.getRowId());
            values.put("guestid", ticket.getGuestEmail());
            // isAnon stores the ticket's include-email text, which feedback-editor tickets set to
            // "true" when a user id or an email was sent along.
            values.put("isAnon", ticket.getIncludeEmailId());
            // insert itself answers -1 on failure, the same value the catch returns.
            return DataManager.getInstance().getDatabase().insert("sentiment", null, values);
        } catch (Exception e) {
            Utils.logException(e);
            return -1;
        }
    }

    static void updateTicket(String id, String column, String value) {
        try {
            ContentValues values = new ContentValues();
            values.put(column, value);
            // Sets one column of the row with this _id; when no row matches, nothing changes.
            DataManager.getInstance().getDatabase().update("sentiment", values, "_id = ?", new String[]{id});
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    static void deleteTicket(String id) {
        try {
            DataManager.getInstance().getDatabase().delete("sentiment", "_id = ?", new String[]{id});
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * The device row, or an unregistered device when there is none yet.
     */
    static DInfo getDeviceInfo() {
        // Ordered by _id and limited to one row, so when there are several dinfo rows the lowest
        // _id is used.
        try (Cursor cursor = DataManager.getInstance().getDatabase()
                .query("dinfo", new String[]{"_id", "jp_id"}, null, null, null, null, "_id", "1")) {
            if (cursor.moveToFirst()) {
                return new DInfo(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        // A DInfo with null row id and null server id; addCrash and addSession then store a null
        // d_id.
        return new DInfo(null, null);
    }

    static UInfo getCurrentUser() {
        // iscurrent is stored as text, so the match is on the string "true"; if several rows are
        // marked, the lowest _id wins.
        List<UInfo> users = readUsers("iscurrent = ?", new String[]{"true"});
        return users.isEmpty() ? null : users.get(0);
    }

    static List<UInfo> getUsers() {
        return readUsers(null, null);
    }

    static UInfo getUserInfo(String rowId) {
        List<UInfo> users = readUsers("_id = ?", new String[]{String.valueOf(rowId)});
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * The stored user with the same email, or null.
     */
    static UInfo findUser(UInfo user) {
        // Matches the exact email text; a null email is searched as the text "null".
        List<UInfo> users = readUsers("emailid = ?", new String[]{String.valueOf(user.getEmail())});
        return users.isEmpty() ? null : users.get(0);
    }

    /**
     * Adds the user and answers its row id (null when it could not be stored).
     */
    static String insertUser(UInfo user) {
        long rowId = DataManager.getInstance().getDatabase().insert("uinfo", null, userValues(user));
        // insert answers -1 on failure, which becomes null here.
        return rowId < 0 ? null : String.valueOf(rowId);
    }

    static void updateUser(UInfo user) {
        SQLiteDatabase database = DataManager.getInstance().getDatabase();
        // Clearing iscurrent on every row first leaves at most one current user once this row is
        // written.
        if (user.isCurrent()) {
            ContentValues others = new ContentValues();
            others.put("iscurrent", "false");
            database.update("uinfo", others, null, null);
        }
        // Rewrites the email, server id, current flag and don't-track flag of the row with this
        // user's _id.
        database.update("uinfo", userValues(user), "_id = ?", new String[]{String.valueOf(user.getRowId())});
    }

    static void deleteUser(String email) {
        DataManager.getInstance().getDatabase().delete("uinfo", "emailid = ?", new String[]{email});
    }

    static void updateUserId(String email, String userId) {
        ContentValues values = new ContentValues();
        values.put("jp_id", userId);
        // Every row with this email gets the server id.
        DataManager.getInstance().getDatabase().update("uinfo", values, "emailid = ?", new String[]{email});
    }

    /**
     * Stores whether the user shares analytics ("true") or has opted out ("false").
     */
    static void updateOptInStatus(String email, String optInStatus) {
        ContentValues values = new ContentValues();
        // Inverts the text: "true" stores donttrack "false", while any other value, null included,
        // stores "true", because parseBoolean returns false for it.
        values.put("donttrack", String.valueOf(!Boolean.parseBoolean(optInStatus)));
        DataManager.getInstance().getDatabase().update("uinfo", values, "emailid = ?", new String[]{email});
    }

    static void updateDeviceId(String rowId, String deviceId) {
        ContentValues values = new ContentValues();
        values.put("jp_id", deviceId);
        // Only the stored row changes; jp_id is the column the device reads return as the server
        // id.
        DataManager.getInstance().getDatabase().update("dinfo", values, "_id = ?", new String[]{rowId});
    }

    static DInfo getDeviceInfo(String rowId) {
        try (Cursor cursor = DataManager.getInstance().getDatabase()
                .query("dinfo", new String[]{"_id", "jp_id"}, "_id = ?", new String[]{String.valueOf(rowId)}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return new DInfo(cursor.getString(0), cursor.getString(1));
            }
        }
        // An unknown or null row id falls back to the lowest dinfo row.
        return getDeviceInfo();
    }

    static void addCrash(Crash crash) {
        ContentValues values = new ContentValues();
        // d_id is null when there is no device row, and u_id is null when there is no current
        // user.
        values.put("d_id", getDeviceInfo().getRowId());
        UInfo user = getCurrentUser();
        values.put("u_id", user == null ? null : user.getRowId());
        values.put("crash_info", crash.getCrashInfo());
        values.put("stacktrace", crash.getStackTrace());
        DataManager.getInstance().getDatabase().insert("crash", null, values);
    }

    /**
     * The stored crashes, each as {_id, crash_info, stacktrace}.
     */
    static List<String[]> getCrashes() {
        // Reads every row at once, in _id order; the _id in slot 0 is the value deleteCrash takes.
        List<String[]> crashes = new ArrayList<>();
        try (Cursor cursor = DataManager.getInstance().getDatabase()
                .query("crash", new String[]{"_id", "crash_info", "stacktrace"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                crashes.add(new String[]{cursor.getString(0), cursor.getString(1), cursor.getString(2)});
            }
        }
        return crashes;
    }

    static void deleteCrash(String rowId) {
        DataManager.getInstance().getDatabase().delete("crash", "_id = ?", new String[]{rowId});
    }

    static void addSession(Session session) {
        ContentValues values = new ContentValues();
        values.put("d_id", getDeviceInfo().getRowId());
        UInfo user = getCurrentUser();
        values.put("u_id", user == null ? null : user.getRowId());
        values.put("sessioninfo", session.toString());
        DataManager.getInstance().getDatabase().insert("session", null, values);
    }

    /**
     * The stored sessions, each as {_id, sessioninfo}.
     */
    static List<String[]> getSessions() {
        // Same shape as getCrashes: slot 0 holds the _id that deleteSession takes.
        List<String[]> sessions = new ArrayList<>();
        try (Cursor cursor = DataManager.getInstance().getDatabase()
                .query("session", new String[]{"_id", "sessioninfo"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                sessions.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        }
        return sessions;
    }

    static void deleteSession(String rowId) {
        DataManager.getInstance().getDatabase().delete("session", "_id = ?", new String[]{rowId});
    }

    /**
     * The tickets not yet fully sent (the sentiment table).
     */
    static ArrayList<FeedbackData> getFeedbacks() {
        ArrayList<FeedbackData> feedbacks = new ArrayList<>();
        try (Cursor cursor = DataManager.getInstance().getDatabase().query("sentiment", new String[]{"_id", "feedid",
                "infoJSON", "attachments", "logs", "dyns", "dinfoid", "uinfoid", "guestid", "isAnon"}, null, null, null, null, "_id")) {
            while (cursor.moveToNext()) {
                FeedbackData feedback = new FeedbackData();
                feedback.rowId = cursor.getLong(0);
                feedback.feedId = cursor.getString(1);
                feedback.feedInfo = cursor.getString(2);
                // A null attachments column becomes "", so callers never see null there.
                feedback.attachments = cursor.isNull(3) ? "" : cursor.getString(3);
                feedback.logs = cursor.getString(4);
                feedback.dynInfo = cursor.getString(5);
                feedback.deviceInfoId = cursor.getString(6);
                feedback.userInfoId = cursor.getString(7);
                feedback.guestMam = cursor.getString(8);
                // String.valueOf turns a null isAnon into the text "null".
                feedback.anonymousFlag = String.valueOf(cursor.getString(9));
                feedbacks.add(feedback);
            }
        }
        return feedbacks;
    }

    private static List<UInfo> readUsers(String selection, String[] arguments) {
        List<UInfo> users = new ArrayList<>();
        try (Cursor cursor = DataManager.getInstance().getDatabase().query("uinfo",
                new String[]{"_id", "emailid", "jp_id", "iscurrent", "donttrack"}, selection, arguments, null, null, "_id")) {
            while (cursor.moveToNext()) {
                UInfo user = new UInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                // Only the exact text "true" counts as current.
                user.current = "true".equals(cursor.getString(3));
                // donttrack "true" gives opt-in "false"; any other value, null included, gives
                // "true".
                user.setOptInStatus(String.valueOf(!"true".equals(cursor.getString(4))));
                users.add(user);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return users;
    }

    private static ContentValues userValues(UInfo user) {
        ContentValues values = new ContentValues();
        values.put("emailid", user.getEmail());
        values.put("jp_id", user.getUserId());
        values.put("iscurrent", String.valueOf(user.isCurrent()));
        // donttrack is "true" only when the opt-in text is exactly "false"; null or any other
        // value stores "false". Example: opt-in "true" stores donttrack "false".
        values.put("donttrack", String.valueOf("false".equals(user.getOptInStatus())));
        return values;
    }
}
