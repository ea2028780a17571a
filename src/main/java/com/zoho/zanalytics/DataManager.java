/*
 * Shares one SqliteHelper through a lazily built singleton; getInstance is synchronized so two
 * first calls cannot build two. getDatabase may open or create the database on disk.
 */
package com.zoho.zanalytics;

import android.database.sqlite.SQLiteDatabase;

/**
 * Holds the module's database (SqliteHelper's crazy_db), opened on first use.
 */
class DataManager {
    static DataManager instance;
    private final SqliteHelper helper;

    private DataManager() {
        helper = new SqliteHelper(Utils.getContext());
    }

    static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }
}
