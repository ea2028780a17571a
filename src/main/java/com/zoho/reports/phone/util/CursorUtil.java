/*
 * Maps app models to ContentValues rows and back, each method making its own ContentResolver calls
 * against the provider URI of one data set: own or shared workspaces, folders, views, dashboards,
 * samples or notifications. Readers walk a cursor row by row into new view models and return an
 * empty list when the query yields nothing. Writers insert one row per item. Samples and
 * notifications are replaced wholesale by deleting every row before inserting. Workspaces and
 * folders instead have separate drop methods that clear them. The only state is the resolver
 * passed to the constructor.
 */
package com.zoho.reports.phone.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.zoho.reports.persistence.ZReportsContentProvider;
import com.zoho.reports.persistence.ZReportsContentProvider.Table;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.phone.domain.models.DashboardViewModel;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.domain.models.SampleViewModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the local database through ZReportsContentProvider. */
public class CursorUtil {
    public static CursorUtil instance;

    /**
     * The single shared state; every query, insert, update, delete and change notification in this
     * class goes through it.
     */
    private final ContentResolver resolver;

    public CursorUtil(ContentResolver resolver) {
        this.resolver = resolver;
    }

    /**
     * True picks own-organisation workspaces and false the shared ones; every workspace read,
     * write and delete uses it, so the two lists stay on separate URIs.
     */
    private static Uri workspacesUri(boolean isMyOrg) {
        return isMyOrg ? ZReportsContentProvider.MY_DBS_URI : ZReportsContentProvider.SHARED_DBS_URI;
    }

    /**
     * With a null observer, every observer registered for uri is told of the change.
     */
    public void notifyURI(Uri uri) {
        resolver.notifyChange(uri, null);
    }

    /** Forgets the workspaces of the user's own organisation, or the shared ones. */
    public void dropDBs(boolean isMyOrg) {
        resolver.delete(workspacesUri(isMyOrg), null, null);
    }

    /**
     * Adds one row per workspace and deletes nothing first; clearing old rows is left to dropDBs.
     */
    public void insertDatabaseList(ArrayList<Database> dbList, boolean isMyOrg) {
        for (Database database : dbList) {
            ContentValues values = new ContentValues();
            values.put(Table.DB_ID, database.getDbId());
            values.put(Table.DB_NAME, database.getDbName());
            values.put(Table.SHAREDDB_OWNERZUID, database.getOwnerZUID());
            values.put(Table.DB_IS_FAVORITE, database.getIsFav());
            values.put(Table.DB_CREATED_TIME, database.getCreatedTime());
            values.put(Table.DB_REMARKS, database.getRemarks());
            values.put(Table.DB_IS_DEFAULT, database.getIsDefault());
            // DB_IS_SHARED comes from the target list, not from the workspace: isMyOrg true stores
            // 0 and false stores 1, and getDatabaseList reads 1 back as shared.
            values.put(Table.DB_IS_SHARED, isMyOrg ? 0 : 1);
            resolver.insert(workspacesUri(isMyOrg), values);
        }
    }

    /** The stored workspaces of the user's own organisation, or the shared ones, by name. */
    public List<DatabaseViewModel> getDatabaseList(boolean isMyOrg) {
        List<DatabaseViewModel> databases = new ArrayList<>();
        // Sorted by DB_NAME. The query may return null; try-with-resources skips closing a null
        // resource, and the loop guard then gives an empty list.
        try (Cursor cursor = resolver.query(workspacesUri(isMyOrg), null, null, null, Table.DB_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                DatabaseViewModel database = new DatabaseViewModel();
                database.setId(string(cursor, Table.DB_ID));
                database.setDbId(string(cursor, Table.DB_ID));
                database.setName(string(cursor, Table.DB_NAME));
                database.setDescription(string(cursor, Table.DB_REMARKS));
                database.setCreatedTime(string(cursor, Table.DB_CREATED_TIME));
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider leaves
                // the column out, instead of reading a wrong index.
                database.setShared(cursor.getInt(cursor.getColumnIndexOrThrow(Table.DB_IS_SHARED)) == 1);
                database.setIsFav(cursor.getInt(cursor.getColumnIndexOrThrow(Table.DB_IS_FAVORITE)));
                databases.add(database);
            }
        }
        return databases;
    }

    /** Marks a stored workspace (own or shared) as a favourite (1) or not (0). */
    public void setDatabaseFavourite(String dbId, int isFav) {
        ContentValues values = new ContentValues();
        values.put(Table.DB_IS_FAVORITE, isFav);
        // The id is matched in both tables, so the flag is set wherever the workspace is stored;
        // an update that matches no row changes nothing.
        resolver.update(workspacesUri(true), values, Table.DB_ID + "=?", new String[]{dbId});
        resolver.update(workspacesUri(false), values, Table.DB_ID + "=?", new String[]{dbId});
    }

    /** The stored views of workspace dbId, by name. */
    public List<ReportViewModel> getReportViews(String dbId) {
        List<ReportViewModel> views = new ArrayList<>();
        // Only rows whose DB_ID equals dbId, sorted by VIEW_NAME; dbId is bound as an argument,
        // not spliced into the SQL.
        try (Cursor cursor = resolver.query(ZReportsContentProvider.VIEWS_URI, null, Table.DB_ID + "=?", new String[]{dbId}, Table.VIEW_NAME)) {
            while (cursor != null && cursor.moveToNext()) {
                ReportViewModel view = new ReportViewModel();
                view.setId(string(cursor, Table.TABLE_ID));
                view.setName(string(cursor, Table.VIEW_NAME));
                // Taken from the argument, since every returned row already matched it.
                view.setDbId(dbId);
                view.setSubType(cursor.getInt(cursor.getColumnIndexOrThrow(Table.TABLE_SUBTYPE)));
                views.add(view);
            }
        }
        return views;
    }

    /** Keeps when a view was last looked at (epoch milliseconds). */
    public void saveVisitTime(String viewId, long time) {
        ContentValues values = new ContentValues();
        values.put(Table.VIEW_TIMEVIEWED, time);
        // Rows are matched on TABLE_ID; an unknown viewId updates nothing.
        resolver.update(ZReportsContentProvider.VIEWS_URI, values, Table.TABLE_ID + "=?", new String[]{viewId});
    }

    public void dropFolders(String dbId) {
        // Removes only the folders of dbId; folders of other workspaces are kept.
        resolver.delete(ZReportsContentProvider.FOLDERS_URI, Table.DB_ID + "=?", new String[]{dbId});
    }

    public void insertFolders(List<Folder> folderList, String dbId) {
        for (Folder folder : folderList) {
            ContentValues values = new ContentValues();
            values.put(Table.FOLDER_ID, folder.getFolderId());
            // The workspace id comes from the argument because a Folder does not carry one.
            values.put(Table.DB_ID, dbId);
            values.put(Table.FOLDER_NAME, folder.getFolderName());
            values.put(Table.FOLDER_DESCRIPTION, folder.getFolderDesc());
            // The boolean is stored as 1 or 0.
            values.put(Table.FOLDER_IS_DEFAULT, folder.isDefault() ? 1 : 0);
            values.put(Table.FOLDER_INDEX, folder.getFolderIndex());
            resolver.insert(ZReportsContentProvider.FOLDERS_URI, values);
        }
    }

    /** Stores the views of workspace dbId; a view already stored is replaced. */
    public void insertReportView(List<ReportViewModel> viewsList, String dbId) {
        for (ReportViewModel view : viewsList) {
            ContentValues values = new ContentValues();
            values.put(Table.TABLE_ID, view.getId());
            values.put(Table.DB_ID, dbId);
            values.put(Table.VIEW_NAME, view.getName());
            values.put(Table.VIEW_DESCRIPTION, view.getDescription());
            values.put(Table.TABLE_TYPE, view.getType());
            values.put(Table.TABLE_SUBTYPE, view.getSubType());
            values.put(Table.VIEW_PARENTVIEWID, view.getParentViewId());
            values.put(Table.FOLDER_ID, view.getFolderId());
            values.put(Table.VIEW_ISFAVORITE, view.isFav());
            values.put(Table.VIEW_TIMEVIEWED, view.getViewedTime());
            values.put(Table.VIEW_IS_SHARED, view.isShared() ? 1 : 0);
            values.put(Table.LASTMODIFIEDTIME, view.getLastModifiedTime());
            resolver.insert(ZReportsContentProvider.VIEWS_URI, values);
        }
    }

    /** Stores the dashboards of the first download; workspaceId is the workspace the list was asked for. */
    public void insertDashboardsForInitialDownload(List<DashboardViewModel> dashboards, String workspaceId) {
        for (DashboardViewModel dashboard : dashboards) {
            ContentValues values = new ContentValues();
            values.put(Table.VIEW_ID, dashboard.getId());
            values.put(Table.VIEW_NAME, dashboard.getName());
            values.put(Table.VIEW_DESCRIPTION, dashboard.getDescription());
            // Workspace id and name are taken from each dashboard's own parent fields, not from
            // the argument.
            values.put(Table.DB_ID, dashboard.getParentDbId());
            values.put(Table.DB_NAME, dashboard.getParentDbName());
            values.put(Table.SHAREDDB_OWNERZUID, dashboard.getOwnerZid());
            values.put(Table.VIEW_TIMEVIEWED, dashboard.getViewedTime());
            values.put(Table.LASTMODIFIEDTIME, dashboard.getLastModifiedTime());
            values.put(Table.VIEW_TYPE, dashboard.getType());
            values.put(Table.ZAID, workspaceId);
            resolver.insert(ZReportsContentProvider.DASHBOARD_URI, values);
        }
    }

    /** Replaces the stored samples with the server's (as ParserUtil.parseSampleData reads them). */
    public void insertSampleData(List<SampleViewModel> samples) {
        // Both sample tables are emptied first, so the stored samples match exactly this list; an
        // empty list leaves both tables empty.
        resolver.delete(ZReportsContentProvider.SAMPLE_WORKSPACE_URI, null, null);
        resolver.delete(ZReportsContentProvider.SAMPLE_VIEW_URI, null, null);
        for (SampleViewModel sample : samples) {
            ContentValues values = new ContentValues();
            values.put(Table.DB_ID, sample.getWorkspaceId());
            values.put(Table.DB_NAME, sample.getWorkspaceName());
            values.put(Table.ORG_ID, sample.getOrgId());
            values.put(Table.DEPARTMENT_NAME, sample.getDepartment());
            values.put(Table.CONNECTOR_NAME, sample.getConnectorName());
            values.put(Table.DB_IS_DEFAULT, sample.getIsDefault());
            values.put(Table.DEFAULT_ID, sample.getDefaultView());
            resolver.insert(ZReportsContentProvider.SAMPLE_WORKSPACE_URI, values);
            for (ReportViewModel view : sample.getViewList()) {
                // A fresh ContentValues for each view, so no workspace column carries over into
                // the view row.
                values = new ContentValues();
                values.put(Table.TABLE_ID, view.getId());
                values.put(Table.DB_ID, view.getDbId());
                values.put(Table.VIEW_NAME, view.getName());
                values.put(Table.VIEW_DESCRIPTION, view.getDescription());
                values.put(Table.TABLE_TYPE, view.getType());
                // Each view row is tagged with its sample's department, the column
                // getSamplesByBusiness filters on.
                values.put(Table.DEPARTMENT_NAME, sample.getDepartment());
                resolver.insert(ZReportsContentProvider.SAMPLE_VIEW_URI, values);
            }
        }
    }

    /** The sample views of a department (Sales, Marketing, ...). */
    public List<ReportViewModel> getSamplesByBusiness(String departmentName) {
        List<ReportViewModel> samples = new ArrayList<>();
        try (Cursor cursor = resolver.query(ZReportsContentProvider.SAMPLE_VIEW_URI, null, Table.DEPARTMENT_NAME + "=?",
                new String[]{departmentName}, Table.ID)) {
            while (cursor != null && cursor.moveToNext()) {
                ReportViewModel view = new ReportViewModel();
                view.setId(string(cursor, Table.TABLE_ID));
                view.setName(string(cursor, Table.VIEW_NAME));
                view.setDescription(string(cursor, Table.VIEW_DESCRIPTION));
                view.setType(string(cursor, Table.TABLE_TYPE));
                view.setDbId(string(cursor, Table.DB_ID));
                view.setDepartmentName(string(cursor, Table.DEPARTMENT_NAME));
                samples.add(view);
            }
        }
        return samples;
    }

    /** The stored notifications, newest first, each with its raw JSON (read by ParserUtil.parseNotification). */
    public List<NotificationViewModel> getNotification() {
        List<NotificationViewModel> notifications = new ArrayList<>();
        // TIME DESC puts the largest time value first.
        try (Cursor cursor = resolver.query(ZReportsContentProvider.NOTIFICATION_URI, null, null, null, Table.TIME + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                NotificationViewModel notification = new NotificationViewModel();
                // The raw JSON is kept as the response even when it cannot be parsed.
                String json = string(cursor, Table.NOTIFICATION_JSON);
                notification.setResponse(json);
                notification.setTimeId(cursor.getLong(cursor.getColumnIndexOrThrow(Table.TIME)));
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    notification.setNotificationJsonObject(jsonObject);
                    notification.setType(jsonObject.optInt("type"));
                } catch (JSONException e) {
                    JAnalyticsUtil.setNotFatalException(e);
                }
                notifications.add(notification);
            }
        }
        return notifications;
    }

    public void deleteSingleNotification(long timeId) {
        // TIME is the key here, the same value NotificationDiffUtil matches items on; timeId 42
        // becomes the bound argument "42".
        resolver.delete(ZReportsContentProvider.NOTIFICATION_URI, Table.TIME + "=?", new String[]{String.valueOf(timeId)});
    }

    /** Replaces the stored notifications with the server's list (as ParserUtil.parseNotificationToInsert reads it). */
    public void insertNotifications(List<NotificationViewModel> notifications) {
        // Every stored notification is deleted first, so an empty list clears them all.
        resolver.delete(ZReportsContentProvider.NOTIFICATION_URI, null, null);
        for (NotificationViewModel notification : notifications) {
            ContentValues values = new ContentValues();
            values.put(Table.NOTIFICATION_JSON, notification.getResponse());
            values.put(Table.TIME, notification.getTimeId());
            // Every row written here gets IS_LOCAL 0.
            values.put(Table.IS_LOCAL, 0);
            resolver.insert(ZReportsContentProvider.NOTIFICATION_URI, values);
        }
    }

    /** Whether views of workspace dbId are stored. */
    public boolean isDatabaseViewsPresent(String dbId) {
        // Only DB_ID is projected, since only the existence of a row matters.
        try (Cursor cursor = resolver.query(ZReportsContentProvider.VIEWS_URI, new String[]{Table.DB_ID},
                Table.DB_ID + "=?", new String[]{dbId}, null)) {
            // moveToFirst is true when at least one row exists; a null cursor gives false.
            return cursor != null && cursor.moveToFirst();
        }
    }

    private static String string(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the column is missing from the cursor.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }
}
