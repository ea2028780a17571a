package com.zoho.zanalytics;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import org.json.JSONObject;

/**
 * This device as the worker thread knows it: its dinfo row (made on first use) and its server id.
 */
class DInfoProcessor {
    static DInfo deviceInfo = new DInfo(null, null);
    static int deviceCount;

    /**
     * Loads the device row into deviceInfo, adding it when there is none, and answers its row id.
     */
    static long loadDeviceRowId() {
        SQLiteDatabase database = DataManager.getInstance().getDatabase();
        try (Cursor cursor = database.query("dinfo", new String[]{"_id", "jp_id"}, null, null, null, null, "_id")) {
            deviceCount = cursor.getCount();
            if (cursor.moveToFirst()) {
                deviceInfo = new DInfo(cursor.getString(0), cursor.getString(1));
                return cursor.getLong(0);
            }
        }
        JSONObject device = getDeviceJson();
        ContentValues values = new ContentValues();
        values.put("udid", device.optString("udid"));
        values.put("osversion", device.optString("osversion"));
        values.put("libversion", device.optString("libversion"));
        values.put("apprelease", device.optString("apprelease"));
        values.put("appversion", device.optString("appversion"));
        values.put("serviceprovider", device.optString("serviceprovider"));
        long rowId = database.insert("dinfo", null, values);
        deviceCount = 1;
        deviceInfo = new DInfo(String.valueOf(rowId), null);
        return rowId;
    }

    /**
     * The facts the collector registers a device with.
     */
    static JSONObject getDeviceJson() {
        JSONObject device = new JSONObject();
        try {
            device.put("udid", Utils.getUuid());
            device.put("osversion", Build.VERSION.RELEASE);
            device.put("model", Build.MODEL);
            device.put("libversion", "1");
            device.put("appversion", Utils.getAppVersion());
            device.put("apprelease", Utils.getAppVersion());
            device.put("serviceprovider", Build.MANUFACTURER);
            device.put("timezone", Utils.getTimeZone());
        } catch (Exception e) {
            Utils.logException(e);
        }
        return device;
    }
}
