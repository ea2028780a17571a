/*
 * Builds the database schema from one array of table definitions: onCreate prefixes each with
 * CREATE TABLE, and onUpgrade cuts each back to its name to drop it before calling onCreate again.
 * workspaceColumns and viewColumns supply column lists that several tables share, so a change
 * there reaches every table that uses them. The uniqueness rules decide what a second insert of
 * the same key does: ON CONFLICT REPLACE overwrites the old row, while a plain UNIQUE makes that
 * insert fail.
 */
package com.zoho.reports.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zoho.reports.persistence.ZReportsContentProvider.Table;

/**
 * Creates the tables of ZReportsContentProvider's database. The data is a cache of the server's,
 * so an upgrade drops the tables and creates them again.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * Each entry is a table name followed at once by its parenthesised column list; onUpgrade
     * finds the name by cutting at the first '(', so a name may not contain one. No table declares
     * a reference to another, so the order has no effect. For example, a folder row with the same
     * folder id and workspace id as a stored one replaces it, while a home-dashboard view row is
     * always added, since that table has no unique key.
     */
    private static final String[] TABLES = {
            Table.MY_DBS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.DB_ID + " TEXT UNIQUE, "
                    + workspaceColumns() + ")",
            Table.SHARED_DBS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.DB_ID + " TEXT UNIQUE, "
                    + workspaceColumns() + ")",
            Table.FOLDERS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.FOLDER_ID + " TEXT, "
                    + Table.DB_ID + " TEXT, " + Table.FOLDER_NAME + " TEXT, " + Table.FOLDER_DESCRIPTION + " TEXT, "
                    + Table.FOLDER_IS_DEFAULT + " INTEGER, " + Table.FOLDER_INDEX + " INTEGER, "
                    + "UNIQUE(" + Table.FOLDER_ID + ", " + Table.DB_ID + ") ON CONFLICT REPLACE)",
            Table.VIEWS_TABLE + "(" + viewColumns() + ", UNIQUE(" + Table.TABLE_ID + ") ON CONFLICT REPLACE)",
            Table.HOME_DASHBOARD_VIEWS_TABLE + "(" + viewColumns() + ")",
            Table.ZCONTACTS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.ZCONTACT_ID + " TEXT, "
                    + Table.ZCONTACT_EMAIL_PRIMARY + " TEXT, " + Table.ZCONTACT_FIRST_NAME + " TEXT, "
                    + Table.ZCONTACT_LAST_NAME + " TEXT, " + Table.ZCONTACT_NICK_NAME + " TEXT, "
                    + Table.ZCONTACT_HAS_PHOTO + " INTEGER, " + Table.ZCONTACT_IS_ORG + " INTEGER, "
                    + Table.ZCONTACT_USAGE_COUNT + " INTEGER, " + Table.ZCONTACT_ZUID + " TEXT, "
                    + "UNIQUE(" + Table.ZCONTACT_ID + ", " + Table.ZCONTACT_EMAIL_PRIMARY + ") ON CONFLICT REPLACE)",
            Table.SEARCH_SUGGESTION_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Table.SEARCH_STR + " TEXT UNIQUE ON CONFLICT REPLACE, " + Table.SEARCH_TIME + " INTEGER)",
            Table.DASHBOARD_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.VIEW_ID + " TEXT, "
                    + Table.VIEW_NAME + " TEXT, " + Table.VIEW_DESCRIPTION + " TEXT, " + Table.DB_ID + " TEXT, "
                    + Table.DB_NAME + " TEXT, " + Table.SHAREDDB_OWNERZUID + " TEXT, " + Table.VIEW_TIMEVIEWED + " TEXT, "
                    + Table.LASTMODIFIEDTIME + " TEXT, " + Table.VIEW_TYPE + " TEXT, " + Table.ZAID + " TEXT, "
                    + Table.TIME + " INTEGER, UNIQUE(" + Table.VIEW_ID + ") ON CONFLICT REPLACE)",
            Table.SAMPLE_WORKSPACE_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.DB_ID + " TEXT, "
                    + Table.DB_NAME + " TEXT, " + Table.ORG_ID + " TEXT, " + Table.DEPARTMENT_NAME + " TEXT, "
                    + Table.CONNECTOR_NAME + " TEXT, " + Table.DB_IS_DEFAULT + " TEXT, " + Table.DEFAULT_ID + " TEXT, "
                    + Table.OPTION + " TEXT)",
            Table.SAMPLE_VIEW_TABLE + "(" + viewColumns() + ", " + Table.DEPARTMENT_NAME + " TEXT, " + Table.OPTION + " TEXT)",
            Table.INSTALLATION_ID_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.INSTALLATION_ID + " TEXT)",
            Table.NOTIFICATION_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.NOTIFICATION_JSON + " TEXT, "
                    + Table.TIME + " INTEGER UNIQUE ON CONFLICT REPLACE, " + Table.IS_LOCAL + " INTEGER, " + Table.STATUS + " TEXT)",
            Table.PREFERENCE_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.VIEW_ID + " TEXT UNIQUE, "
                    + Table.SNAPSHOT_ON + " INTEGER, " + Table.LAST_VISITED_TAB + " INTEGER)",
            Table.COMMENTS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.COMMENTS_ID + " TEXT UNIQUE, "
                    + Table.DISCUSSION_ID + " TEXT, " + Table.VIEW_ID + " TEXT, " + Table.COMMENTS_FROM_ZUID + " TEXT, "
                    + Table.FROM_DISPLAY_NAME + " TEXT, " + Table.CONTENT + " TEXT, " + Table.ATTACHMENT_DFS_ID + " TEXT, "
                    + Table.ATTACHMENT_FILE_NAME + " TEXT, " + Table.REPLY_TO_COMMENT + " TEXT, " + Table.HAVE_ATTACHMENT + " INTEGER, "
                    + Table.TIME + " INTEGER, " + Table.COUNT + " INTEGER)",
            Table.COMMENTS_LIKE_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.COMMENTS_ID + " TEXT, "
                    + Table.COMMENTS_FROM_ZUID + " TEXT, " + Table.FROM_DISPLAY_NAME + " TEXT)",
            Table.COLLABORATORS_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.VIEW_ID + " TEXT, "
                    + Table.ZCONTACT_ZUID + " TEXT, " + Table.EMAIL_ID + " TEXT, " + Table.FROM_DISPLAY_NAME + " TEXT, "
                    + Table.HAS_CONTACT_IMAGE + " INTEGER)",
            Table.DRAFT_TABLE + "(" + Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.VIEW_ID + " TEXT UNIQUE, "
                    + Table.DRAFT + " TEXT, " + Table.DRAFT_ATTACHMENT + " TEXT)",
    };

    /**
     * name and version go to SQLiteOpenHelper, which calls onCreate when the file has no schema
     * yet and onUpgrade when the stored version is lower than version.
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Columns shared by the owned and shared workspace tables, which add only the id and a unique
     * workspace id in front.
     */
    private static String workspaceColumns() {
        return Table.DB_NAME + " TEXT, " + Table.SHAREDDB_OWNERZUID + " TEXT, " + Table.DB_IS_FAVORITE + " INTEGER, "
                + Table.DB_CREATED_TIME + " TEXT, " + Table.DB_REMARKS + " TEXT, " + Table.DB_IS_DEFAULT + " INTEGER, "
                + Table.DB_IS_SHARED + " INTEGER, " + Table.ORG_ID + " TEXT, " + Table.COUNT + " INTEGER, "
                + Table.IS_REPORT_SHARED + " INTEGER, " + Table.CONNECTOR_NAME + " TEXT";
    }

    /**
     * Columns of the views, home-dashboard views and sample views tables, opening with the
     * autoincrement id, so each of those tables must start with this list; views adds uniqueness
     * on the table id, and sample views adds two more columns.
     */
    private static String viewColumns() {
        return Table.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + Table.TABLE_ID + " TEXT, " + Table.DB_ID + " TEXT, "
                + Table.DB_NAME + " TEXT, " + Table.VIEW_NAME + " TEXT, " + Table.VIEW_DESCRIPTION + " TEXT, "
                + Table.VIEW_REMARKS + " TEXT, " + Table.TABLE_TYPE + " TEXT, " + Table.TABLE_SUBTYPE + " INTEGER, "
                + Table.VIEW_PARENTVIEWID + " TEXT, " + Table.FOLDER_ID + " TEXT, " + Table.VIEW_ISFAVORITE + " INTEGER, "
                + Table.VIEW_TIMEVIEWED + " TEXT, " + Table.VIEW_IS_SHARED + " INTEGER, " + Table.DB_CREATED_TIME + " TEXT, "
                + Table.CREATED_BY + " TEXT, " + Table.LASTMODIFIEDTIME + " TEXT, " + Table.LAST_MODIFIED_BY + " TEXT, "
                + Table.LAST_VISITED_TAB + " INTEGER";
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper runs this inside its own transaction, so if one statement fails none of
        // the tables are kept.
        for (String table : TABLES) {
            db.execSQL("CREATE TABLE " + table);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (String table : TABLES) {
            // indexOf('(') marks the end of the name: an entry "X(id INTEGER ..." drops table X.
            // IF EXISTS lets the drop pass for a table an older schema lacked; a table that is not
            // in the array stays in place, as nothing drops it.
            db.execSQL("DROP TABLE IF EXISTS " + table.substring(0, table.indexOf('(')));
        }
        // Recreating after the drops leaves every listed table empty, whatever oldVersion and
        // newVersion are, so all cached data has to be fetched again.
        onCreate(db);
    }
}
