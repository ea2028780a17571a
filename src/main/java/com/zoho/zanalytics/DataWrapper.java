package com.zoho.zanalytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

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
            values.put("infoJSON", ticket.toString());
            values.put("attachments", TextUtils.join(",", ticket.getAttachmentNames()));
            values.put("logs", ticket.getLogFileContent());
            values.put("dyns", ticket.getDynInfo());
            values.put("dinfoid", BasicInfo.getInstance().getRowId());
            UInfo user = getCurrentUser();
            values.put("uinfoid", user == null ? null : user.getRowId());
            values.put("guestid", ticket.getGuestEmail());
            values.put("isAnon", ticket.getIncludeEmailId());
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
        try (Cursor cursor = DataManager.getInstance().getDatabase()
                .query("dinfo", new String[]{"_id", "jp_id"}, null, null, null, null, "_id", "1")) {
            if (cursor.moveToFirst()) {
                return new DInfo(cursor.getString(0), cursor.getString(1));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return new DInfo(null, null);
    }

    static UInfo getCurrentUser() {
        try (Cursor cursor = DataManager.getInstance().getDatabase().query("uinfo",
                new String[]{"_id", "emailid", "jp_id"}, "iscurrent = ?", new String[]{"true"}, null, null, null)) {
            if (cursor.moveToFirst()) {
                return new UInfo(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
        return null;
    }
}
