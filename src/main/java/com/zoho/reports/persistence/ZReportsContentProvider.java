package com.zoho.reports.persistence;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ZReportsContentProvider extends ContentProvider {

    public static final String AUTHORITY = "com.zoho.reports";
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + AUTHORITY);
    /**
     * Match codes returned by uriMatcher, one per registered table path; an unregistered path
     * matches as UriMatcher.NO_MATCH, which none of these equal.
     */
    private static final int MY_DBS = 1;
    private static final int SHARED_DBS = 2;
    private static final int FOLDERS = 3;
    private static final int VIEWS = 4;
    private static final int ZCONTACTS = 5;
    private static final int SEARCH_SUGGESTIONS = 6;
    public static final int DASHBOARDS = 7;
    public static final int SAMPLE_WORKPACE = 8;
    public static final int SAMPLE_VIEW = 9;
    public static final int INSTALLATION_ID = 10;
    public static final int NOTIFICATION = 11;
    public static final int PREFERENCE = 12;
    public static final int COMMENTS = 13;
    public static final int COMMENTS_LIKE = 14;
    public static final int COLLABORATORS = 15;
    public static final int DRAFT = 16;
    /**
     * The database that this content provider manages.
     */
    public static final String DATABASE_NAME = "zohoreports.db";
    public static final Uri DRAFT_URI;
    public static final Uri COLLABORATORS_URI;
    public static final Uri COMMENTS_LIKE_URI;
    public static final Uri COMMENTS_URI;
    public static final Uri MY_DBS_URI;
    public static final Uri SHARED_DBS_URI;
    public static final Uri FOLDERS_URI;
    public static final Uri VIEWS_URI;
    public static final Uri SEARCH_SUGGESTION_URI;
    public static final Uri DASHBOARD_URI;
    public static final Uri CONTACTS_URI;
    public static final Uri SAMPLE_WORKSPACE_URI;
    public static final Uri SAMPLE_VIEW_URI;
    public static final Uri INSTALLATION_ID_URI;
    public static final Uri NOTIFICATION_URI;
    public static final Uri PREFERENCE_URI;
    /**
     * Maps the content URIs of all tables to their codes.
     */
    private static UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Passed with DATABASE_NAME to the SQLiteHelper constructor in onCreate, so it is the version
     * the database is opened with.
     */
    private static final int DATABASE_VERSION = 11;
    /**
     * Static so the getters can reach it without a provider instance; it stays null until onCreate
     * runs.
     */
    private static SQLiteHelper sqliteHelper;

    static {

        uriMatcher.addURI(AUTHORITY, Table.MY_DBS_TABLE, MY_DBS);
        uriMatcher.addURI(AUTHORITY, Table.SHARED_DBS_TABLE, SHARED_DBS);
        uriMatcher.addURI(AUTHORITY, Table.FOLDERS_TABLE, FOLDERS);
        uriMatcher.addURI(AUTHORITY, Table.VIEWS_TABLE, VIEWS);
        uriMatcher.addURI(AUTHORITY, Table.ZCONTACTS_TABLE, ZCONTACTS);
        uriMatcher.addURI(AUTHORITY, Table.SEARCH_SUGGESTION_TABLE, SEARCH_SUGGESTIONS);
        uriMatcher.addURI(AUTHORITY, Table.DASHBOARD_TABLE, DASHBOARDS);
        uriMatcher.addURI(AUTHORITY, Table.SAMPLE_WORKSPACE_TABLE, SAMPLE_WORKPACE);
        uriMatcher.addURI(AUTHORITY, Table.SAMPLE_VIEW_TABLE, SAMPLE_VIEW);
        uriMatcher.addURI(AUTHORITY, Table.INSTALLATION_ID_TABLE, INSTALLATION_ID);
        uriMatcher.addURI(AUTHORITY, Table.NOTIFICATION_TABLE, NOTIFICATION);
        uriMatcher.addURI(AUTHORITY, Table.PREFERENCE_TABLE, PREFERENCE);
        uriMatcher.addURI(AUTHORITY, Table.COMMENTS_TABLE, COMMENTS);
        uriMatcher.addURI(AUTHORITY, Table.COMMENTS_LIKE_TABLE, COMMENTS_LIKE);
        uriMatcher.addURI(AUTHORITY, Table.COLLABORATORS_TABLE, COLLABORATORS);
        uriMatcher.addURI(AUTHORITY, Table.DRAFT_TABLE, DRAFT);
        // These use the same authority and table names as the registrations above, so each public
        // URI constant resolves to its own match code and table.
        DRAFT_URI = getUri(Table.DRAFT_TABLE);
        COLLABORATORS_URI = getUri(Table.COLLABORATORS_TABLE);
        COMMENTS_LIKE_URI = getUri(Table.COMMENTS_LIKE_TABLE);
        COMMENTS_URI = getUri(Table.COMMENTS_TABLE);
        MY_DBS_URI = getUri(Table.MY_DBS_TABLE);
        SHARED_DBS_URI = getUri(Table.SHARED_DBS_TABLE);
        FOLDERS_URI = getUri(Table.FOLDERS_TABLE);
        VIEWS_URI = getUri(Table.VIEWS_TABLE);
        SEARCH_SUGGESTION_URI = getUri(Table.SEARCH_SUGGESTION_TABLE);
        DASHBOARD_URI = getUri(Table.DASHBOARD_TABLE);
        CONTACTS_URI = getUri(Table.ZCONTACTS_TABLE);
        SAMPLE_WORKSPACE_URI = getUri(Table.SAMPLE_WORKSPACE_TABLE);
        SAMPLE_VIEW_URI = getUri(Table.SAMPLE_VIEW_TABLE);
        INSTALLATION_ID_URI = getUri(Table.INSTALLATION_ID_TABLE);
        NOTIFICATION_URI = getUri(Table.NOTIFICATION_TABLE);
        PREFERENCE_URI = getUri(Table.PREFERENCE_TABLE);
    }


    /**
     * Returns the same shared helper as getDBHelper, or null if onCreate has not run yet.
     */
    public static SQLiteHelper getSQLiteHelper() {
        return sqliteHelper;
    }

    private String getTableName(Uri uri) {
        String tableName = null;
        switch (uriMatcher.match(uri)) {
            case MY_DBS:
                tableName = Table.MY_DBS_TABLE;
                break;
            case SHARED_DBS:
                tableName = Table.SHARED_DBS_TABLE;
                break;
            case FOLDERS:
                tableName = Table.FOLDERS_TABLE;
                break;
            case VIEWS:
                tableName = Table.VIEWS_TABLE;
                break;
            case ZCONTACTS:
                tableName = Table.ZCONTACTS_TABLE;
                break;
            case SEARCH_SUGGESTIONS:
                tableName = Table.SEARCH_SUGGESTION_TABLE;
                break;
            case DASHBOARDS:
                tableName = Table.DASHBOARD_TABLE;
                break;
            case SAMPLE_WORKPACE:
                tableName = Table.SAMPLE_WORKSPACE_TABLE;
                break;
            case SAMPLE_VIEW:
                tableName = Table.SAMPLE_VIEW_TABLE;
                break;
            case INSTALLATION_ID:
                tableName = Table.INSTALLATION_ID_TABLE;
                break;
            case NOTIFICATION:
                tableName = Table.NOTIFICATION_TABLE;
                break;
            case PREFERENCE:
                tableName = Table.PREFERENCE_TABLE;
                break;
            case COMMENTS:
                tableName = Table.COMMENTS_TABLE;
                break;
            case COMMENTS_LIKE:
                tableName = Table.COMMENTS_LIKE_TABLE;
                break;
            case COLLABORATORS:
                tableName = Table.COLLABORATORS_TABLE;
                break;
            case DRAFT:
                tableName = Table.DRAFT_TABLE;
                break;
        }
        return tableName;
    }

    @Override
    public boolean onCreate() {
        // Android calls onCreate before this provider serves any query, insert, update or delete,
        // which is what keeps sqliteHelper set for those methods; returning true reports that the
        // provider loaded.
        sqliteHelper = new SQLiteHelper(getContext(), DATABASE_NAME, null, DATABASE_VERSION);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String tableName = getTableName(uri);
        // Grouping and having are passed as null, and the selection is used as given, with each ?
        // in it bound in order from selectionArgs.
        SQLiteDatabase db = sqliteHelper.getReadableDatabase();
        Cursor cursor = db.query(tableName, projection, selection, selectionArgs, null, null, sortOrder);
        // Registers the cursor against the request URI, so a notifyChange on that same URI, as
        // update sends, marks the cursor's data as changed for its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id from db.insert is discarded and the request URI is returned as it came in, so
        // the return value does not tell the caller whether or where a row was added. Only
        // SQLiteConstraintException is caught, and it is printed and swallowed. No change
        // notification is sent here, unlike update.
        try {
            String tableName = getTableName(uri);
            SQLiteDatabase db = sqliteHelper.getWritableDatabase();
            db.insert(tableName, null, values);
        } catch (SQLiteConstraintException e) {
            e.printStackTrace();
        }
        return uri;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        // Returns the number of rows changed; a null selection applies the values to every row of
        // the table.
        int result = db.update(tableName, values, selection, selectionArgs);

        // Sent after every update, even one that changed zero rows, to observers of this exact
        // URI, including cursors returned by query for it.
        getContext().getContentResolver().notifyChange(uri, null);
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = getTableName(uri);
        SQLiteDatabase db = sqliteHelper.getWritableDatabase();
        // Returns the database's count of deleted rows; a null selection removes every row, and no
        // change notification is sent.
        return db.delete(tableName, selection, selectionArgs);
    }

    private static Uri getUri(String tableName) {
        return Uri.parse("content://" + ZReportsContentProvider.AUTHORITY + "/" + tableName);
    }

    /**
     * Same shared helper as getSQLiteHelper.
     */
    public static SQLiteHelper getDBHelper() {
        return sqliteHelper;
    }


    /**
     * Names shared by the provider and its callers: the table constants serve both as URI path
     * segments and as SQL table names, and the column constants serve as keys in ContentValues,
     * projections and selections. Several constants hold the same string and so name the same
     * column, for example DB_IS_FAVORITE and VIEW_ISFAVORITE are both "isFavorite".
     */
    public static final class Table {

        /**
         * Android's cursor adapters require a column named "_id".
         */
        public static final String ID = "_id";

        public static final String DB_NAME = "dbName";
        public static final String SHAREDDB_OWNERZUID = "ownerZUID";
        public static final String VIEW_SNAPSHOT_DFSID = "viewSnapshotDFSId";
        public static final String CREATED_BY = "createdBy";
        public static final String SHARED_REPORT_ID = "sharedReportId";
        public static final String STATUS = "status";
        public static final String DEFAULT_ID = "defaultId";
        public static final String LAST_MODIFIED_BY = "lastModifiedBy";
        public static final String INSTALLATION_ID = "InstallationId";

        //Table
        public static final String MY_DBS_TABLE = "MyDatabases";
        /**
         * Each table name here must stay identical to the string registered in the matcher, since
         * one value drives both the URI path and the SQL table.
         */
        public static final String SHARED_DBS_TABLE = "SharedDatabases";
        public static final String FOLDERS_TABLE = "Folders";
        public static final String VIEWS_TABLE = "Views";
        public static final String HOME_DASHBOARD_VIEWS_TABLE = "HomeDashboardViews";
        public static final String ZCONTACTS_TABLE = "ZContacts";
        public static final String SEARCH_SUGGESTION_TABLE = "searchSuggestions";
        public static final String DASHBOARD_TABLE = "Dashboards";
        public static final String SAMPLE_WORKSPACE_TABLE = "SampleWorkspaceTable";
        public static final String SAMPLE_VIEW_TABLE = "SampleViewTable";
        public static final String INSTALLATION_ID_TABLE = "InstallationIdTable";
        public static final String NOTIFICATION_TABLE = "NotificationTable";
        public static final String PREFERENCE_TABLE = "PreferenceTable";

        //Common
        public static final String ZAID = "zaId";
        public static final String ORG_ID = "orgId";
        public static final String DEPARTMENT_NAME = "departmentName";
        public static final String EMAIL_ID = "emailId";

        //My Dbs Table & Shared Dbs Table
        public static final String DB_ID = "dbID";
        public static final String DB_IS_DEFAULT = "dbIsDefault";
        public static final String DB_IS_SHARED = "dbIsShared";
        public static final String COUNT = "count";
        public static final String IS_REPORT_SHARED = "isReportShared";
        public static final String CONNECTOR_NAME = "connectorName";

        //MyDbs & Folders
        public static final String DB_IS_FAVORITE = "isFavorite";
        public static final String DB_CREATED_TIME = "createdTime";
        public static final String DB_REMARKS = "remarks";

        //Folders Table
        public static final String FOLDER_ID = "folderID";
        public static final String FOLDER_IS_DEFAULT = "isDefault";
        public static final String FOLDER_DESCRIPTION = "folderDescription";
        public static final String FOLDER_NAME = "folderName";
        public static final String FOLDER_INDEX = "folderIndex";

        //Views Table & Home Dashboard Views
        public static final String VIEW_ID = "viewId";
        public static final String VIEW_DESCRIPTION = "viewDesc";
        public static final String VIEW_NAME = "viewName";
        public static final String VIEW_TYPE = "viewType";
        public static final String VIEW_PARENTVIEWID = "parentViewID";
        /**
         * Same string as DB_REMARKS, so both constants refer to one column name.
         */
        public static final String VIEW_REMARKS = "remarks";
        public static final String TABLE_ID = "tableID";
        public static final String TABLE_TYPE = "tableType";
        public static final String TABLE_SUBTYPE = "tableSubtype";
        public static final String VIEW_IS_SHARED = "isShared";
        public static final String LAST_VISITED_TAB = "lastVisitedTab";

        //Zcontacts
        public static final String ZCONTACT_EMAIL_PRIMARY = "emailPrimary";
        public static final String ZCONTACT_FIRST_NAME = "firstName";
        public static final String ZCONTACT_LAST_NAME = "lastName";
        public static final String ZCONTACT_HAS_PHOTO = "hasPhoto";
        public static final String ZCONTACT_IS_ORG = "isOrg";
        public static final String ZCONTACT_NICK_NAME = "nickName";
        public static final String ZCONTACT_USAGE_COUNT = "usageCount";
        public static final String ZCONTACT_ZUID = "contactIdZuId";
        public static final String ZCONTACT_ID = "contactId";


        //Search Suggestion table
        public static final String SEARCH_STR = "searchStr";
        public static final String SEARCH_TIME = "searchTime";

        //Dashboard table
        public static final String TIME = "time";

        //Sample Workspace Table & Sample View Table
        public static final String OPTION = "option";

        ///Notification table
        public static final String NOTIFICATION_JSON = "notificationJson";
        /**
         * The value "tableName" is a column name here; it does not refer to getTableName.
         */
        public static final String TABLE_NAME = "tableName";
        public static final String IS_LOCAL = "isLocal";
        public static final String LASTACCESSEDTIME = "lastAccessedTime";
        public static final String LASTMODIFIEDTIME = "lastModifiedTime";

        //Preference table
        public static final String SNAPSHOT_ON = "snapshotOn";

        //Comments
        public static final String COMMENTS_TABLE = "Comments";
        /**
         * COMMENTS_TABLE is the registered table name; the constants after it are column names.
         */
        public static final String COMMENTS_ID = "commentsId";
        public static final String DISCUSSION_ID = "discussionId";
        public static final String COMMENTS_FROM_ZUID = "fromZuId";
        public static final String FROM_DISPLAY_NAME = "fromDisplayName";
        public static final String CONTENT = "content";
        public static final String ATTACHMENT_DFS_ID = "attachmentDFSId";
        public static final String ATTACHMENT_FILE_NAME = "attachmentFileName";
        public static final String REPLY_TO_COMMENT = "replyToCmt";
        public static final String COMMENTS_COUNT = "commentsCount";
        public static final String HAS_UNREAD_COMMENT = "hasUnreadComment";
        public static final String HAVE_ATTACHMENT = "haveAttachment";

        //CommentsLike table
        public static final String COMMENTS_LIKE_TABLE = "CommentsLike";
        //Collaborators
        public static final String COLLABORATORS_TABLE = "Collaborators";
        public static final String HAS_CONTACT_IMAGE = "hasContactImage";
        /**
         * Same value as DB_IS_FAVORITE, so a projection or ContentValues key built from either
         * names the same column.
         */
        public static final String VIEW_ISFAVORITE = "isFavorite";
        public static final String VIEW_TIMEVIEWED = "viewedTime";


        //Draft table
        public static final String DRAFT_TABLE = "Drafts";
        /**
         * Column names for the Drafts table, which DRAFT_URI addresses.
         */
        public static final String DRAFT = "draftContent";
        public static final String DRAFT_ATTACHMENT = "draftAttachment";


    }
}
