/*
 * Defines and migrates the local SQLite schema that stores device and user records, per-user
 * session, event, screen, api and crash logs, app update prompts, feedback entries, tracked API
 * definitions and cross-promotion entries. The constructor binds the helper to DB_NAME at
 * DB_VERSION. SQLiteOpenHelper then calls onCreate for a new database and onUpgrade when the
 * stored version is lower. Both paths build tables from the same CREATE strings held in instance
 * fields, so editing one string changes new installs and upgrades alike. Upgrades drop logged data
 * rather than migrating it; only uinfo and dinfo survive, and only from version 7 on.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Iterator;

class SqliteHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing installs, with the stored
     * version as oldVersion; the thresholds 7 and 10 in onUpgrade are compared against that value.
     */
    private static final int DB_VERSION = 11;
    private static final String DB_NAME = "crazy_db";

    String createDeviceInfoTable = "CREATE TABLE dinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, udid TEXT," +
            "osversion TEXT, libversion TEXT, apprelease TEXT,appversion TEXT,serviceprovider TEXT,jp_id TEXT)";
    /**
     * In a newly created table synced defaults to 'true' but may be null, while
     * alterUserInfoSynced adds the same column as NOT NULL on upgraded databases.
     */
    String createUserInfoTable = "CREATE TABLE uinfo (_id INTEGER PRIMARY KEY AUTOINCREMENT, emailid TEXT,anonymous " +
            "TEXT,donttrack TEXT,should_send_crash TEXT,iscurrent TEXT,dclispfx TEXT,dclpfx TEXT,dclbd TEXT,jp_id TEXT,synced TEXT DEFAULT 'true') ";
    String createSessionTable = "CREATE TABLE session (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,sessioninfo TEXT)";
    String createEventTable = "CREATE TABLE event (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,eventinfo TEXT)";
    String createScreenTable = "CREATE TABLE screen (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,screeninfo TEXT)";
    String createApiTable = "CREATE TABLE api (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,apiinfo TEXT)";
    String createApisToTrackTable = "CREATE TABLE apistotrack (_id INTEGER PRIMARY KEY AUTOINCREMENT, api_id TEXT,api_name TEXT,api_type TEXT,api_url TEXT,api_param_key TEXT,api_param_value TEXT)";
    String createCrashTable = "CREATE TABLE crash (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,crash_info TEXT,stacktrace TEXT)";
    String createNonFatalTable = "CREATE TABLE nonfatal (_id INTEGER PRIMARY KEY AUTOINCREMENT, d_id INTEGER,u_id INTEGER,crash_info TEXT,stacktrace TEXT)";
    /**
     * appupdate is keyed by the text updateid instead of an autoincrement id, so inserting a
     * second row with the same updateid breaks the primary key constraint.
     */
    String createAppUpdateTable = "CREATE TABLE appupdate (updateid TEXT PRIMARY KEY, updatetitle TEXT,metadata TEXT,feature " +
            "TEXT,option TEXT,version TEXT,reminder TEXT,store_url TEXT)";
    String createSentimentTable = "CREATE TABLE sentiment (_id INTEGER PRIMARY KEY AUTOINCREMENT, feedid TEXT," +
            "infoJSON TEXT,attachments TEXT,logs TEXT,dyns TEXT,dinfoid TEXT,uinfoid TEXT,guestid TEXT,isAnon TEXT)";
    /**
     * Used only by onUpgrade for databases at versions 7 to 9, whose uinfo is kept but has no
     * synced column; NOT NULL with a default fills every existing row with 'true'.
     */
    String alterUserInfoSynced = "ALTER TABLE uinfo ADD " +
            "synced TEXT NOT NULL DEFAULT 'true'";
    /**
     * crosspromotion has no primary key, so identical rows can be stored more than once.
     */
    String createCrossPromotionTable="CREATE TABLE crosspromotion (apptics_id TEXT,appidentifier TEXT,appname TEXT,appicon TEXT,appdesc TEXT,apptype INTEGER)";

    SqliteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database) {
        // One try covers every statement, so if one CREATE fails the later tables are not created
        // and the error is only logged; SQLiteOpenHelper still treats the database as created at
        // DB_VERSION.
        try {
            database.execSQL(createDeviceInfoTable);
            database.execSQL(createUserInfoTable);
            database.execSQL(createSessionTable);
            database.execSQL(createEventTable);
            database.execSQL(createScreenTable);
            database.execSQL(createApiTable);
            database.execSQL(createCrashTable);
            database.execSQL(createNonFatalTable);
            database.execSQL(createAppUpdateTable);
            database.execSQL(createSentimentTable);
            database.execSQL(createApisToTrackTable);
            database.execSQL(createCrossPromotionTable);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
        // Names of every table to drop; the crazy_ tables are dropped if present but never
        // recreated.
        ArrayList<String> tables = new ArrayList<>();
        tables.add("api");
        tables.add("crash");
        tables.add("event");
        tables.add("nonfatal");
        tables.add("screen");
        tables.add("session");
        tables.add("appupdate");
        tables.add("sentiment");
        tables.add("apistotrack");
        tables.add("crosspromotion");
        // uinfo and dinfo are dropped only for databases older than version 7; from 7 on their
        // rows survive the upgrade.
        if(oldVersion<7)
        {
            tables.add("uinfo");
            tables.add("dinfo");
        }
        tables.add("crazy_session");
        tables.add("crazy_event");
        tables.add("crazy_screens");
        tables.add("crazy_api");
        tables.add("crazy_crash");
        tables.add("crazy_non_fatal_crash");

        Iterator tablesIterator = tables.iterator();
        while (tablesIterator.hasNext()) {
            // IF EXISTS stops the loop from failing on tables an older version never had; unlike
            // onCreate there is no try here, so a failing statement propagates to
            // SQLiteOpenHelper.
            database.execSQL("DROP TABLE IF EXISTS " + (String) tablesIterator.next());
        }

        if(oldVersion<7)
        {
            database.execSQL(createDeviceInfoTable);
            database.execSQL(createUserInfoTable);
        }
        else if(oldVersion<10) // for > 9 , uinfo has synced column
        {
            database.execSQL(alterUserInfoSynced);
        }

        // Every other table was dropped above, so these are always recreated empty, whatever
        // oldVersion is.
        database.execSQL(createSessionTable);
        database.execSQL(createEventTable);
        database.execSQL(createScreenTable);
        database.execSQL(createApiTable);
        database.execSQL(createCrashTable);
        database.execSQL(createNonFatalTable);
        database.execSQL(createAppUpdateTable);
        database.execSQL(createSentimentTable);
        database.execSQL(createApisToTrackTable);
        database.execSQL(createCrossPromotionTable);
    }
}
