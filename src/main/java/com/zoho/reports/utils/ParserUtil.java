/*
 * Turns server responses into two kinds of output: batches of ContentProviderOperation for the
 * content provider's Views and ZContacts paths, and lists of view-model objects for dashboards,
 * views, favorites, contacts, folders, databases, samples and notifications. Callers pass in the
 * raw response string, or a parsed JSONObject for one contact overload, and each static method
 * parses it, maps the fields and returns the result; only the view-list method also reads a Cursor
 * of rows already stored. Several methods do more than return a value: they write the user locale
 * and notification preferences through AppUtil, and the contacts reader resets and updates the
 * shared static counter numOfContactsParsed. Notifications are parsed in two steps, in order:
 * parseNotificationToInsert keeps each raw notification as JSON text, and parseNotification later
 * parses that text again into typed fields.
 */
package com.zoho.reports.utils;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;

import com.zoho.reports.comments.viewModel.CommentsVM;
import com.zoho.reports.persistence.ZReportsContentProvider;
import com.zoho.reports.phone.domain.models.ContactViewModel;
import com.zoho.reports.phone.domain.models.DashboardViewModel;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.domain.models.SampleViewModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationMetadataModel;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.Database;
import com.zoho.reports.phone.util.Folder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds only static parsers, so it keeps no state per instance; the one static field shared
 * between calls is the contacts counter below.
 */
public class ParserUtil {

    private static final String LOGTAG = "ParserUtil";
    /**
     * Package-visible and static, so every caller shares it. The contacts reader sets it to zero
     * at the start of each call and adds one for each element of the contacts array. Its value is
     * also returned in that reader's result array, so callers can use that value instead of
     * reading this field.
     */
    static int numOfContactsParsed = 0;

    /**
     * The private constructor stops instantiation; every member is static.
     */
    private ParserUtil() {

    }

    /**
     * Walks the XML with a pull parser and returns the text of the first code element met after an
     * error start tag. It returns "0" when no such element exists, when the input cannot be parsed
     * (the XmlPullParserException is printed and swallowed), or when reading stops on an I/O
     * error. Example: <response><error><code>42</code></error></response> yields "42", while a
     * document whose only code tag comes before any error tag yields "0".
     */
    public static String parseViewListError(String viewList) {
        String errorCode = "0";
        try {
            boolean isErrorEntry = false;
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = xmlPullParserFactory.newPullParser();
            StringReader stringReader = new StringReader(viewList);
            parser.setInput(stringReader);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String name = null;
                if (eventType == XmlPullParser.START_TAG) {
                    name = parser.getName();
                    // The flag is never cleared, so once any error tag has opened, a later code
                    // tag anywhere in the document is accepted, even one outside that error
                    // element.
                    if ("error".equals(name)) {
                        isErrorEntry = true;
                    } else if ("code".equals(name) && isErrorEntry) {
                        try {
                            // nextText returns the element's text and leaves the parser on its end
                            // tag; the break then ends the scan, so only the first matching code
                            // is used. If nextText fails, the exception is printed and scanning
                            // goes on from the parser's current position.
                            errorCode = parser.nextText();
                            break;
                        } catch (IOException ioe) {
                            ioe.printStackTrace();
                        }
                    }
                }
                // A failure while advancing ends the scan and keeps whatever errorCode holds at
                // that point, which is "0" unless a code was already read.
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Brings the Views table into line with one XML view list for database dbId. Each ZVIEW
     * element becomes an update when its ID is already stored and an insert otherwise, and every
     * stored ID that never appears becomes a delete. favCursor supplies the stored rows (tableID,
     * isFavorite, viewedTime). A null or empty cursor makes every view an insert and produces no
     * deletes. Stored favorite flags and viewed times are carried into the updates, so a refresh
     * does not reset them. The returned list holds the operations in document order, followed by
     * the deletes.
     */
    public static ArrayList<ContentProviderOperation> parseViewList(String viewList, String dbId, boolean isInserted, Cursor favCursor) {
        ArrayList<ContentProviderOperation> viewListValues = new ArrayList<ContentProviderOperation>();
        try {
            XmlPullParserFactory xmlPullParserFactory = XmlPullParserFactory.newInstance();

            XmlPullParser parser = xmlPullParserFactory.newPullParser();

            StringReader stringreader = new StringReader(viewList);
            parser.setInput(stringreader);
            int eventType = parser.getEventType();

            // These three lists run in parallel, one entry per cursor row, and are always shrunk
            // together, so any one index refers to the same stored row in all three.
            ArrayList<String> tableIDList = new ArrayList<String>();
            ArrayList<Boolean> isFavList = new ArrayList<Boolean>();
            ArrayList<Long> viewedTimeList = new ArrayList<Long>();
            // moveToPosition(0) is false for an empty cursor, so the do-while body never runs on
            // zero rows. This method moves the cursor but does not close it, and leaves it past
            // the last row.
            if (favCursor != null && favCursor.moveToPosition(0)) {
                do {
                    String tableID = favCursor.getString(favCursor.getColumnIndex("tableID"));
                    // The stored flag is an int column; only the value 1 counts as favorite, and
                    // any other value reads as false.
                    boolean isFav = favCursor.getInt(favCursor.getColumnIndex("isFavorite")) == 1;
                    long viewedTime = favCursor.getLong(favCursor.getColumnIndex("viewedTime"));
                    tableIDList.add(tableID);
                    isFavList.add(isFav);
                    viewedTimeList.add(viewedTime);
                } while (favCursor.moveToNext());
            }
            ContentProviderOperation.Builder builder;

            // All operations built below, whether insert, update or delete, target this one Views
            // URI.
            Uri viewUri = ZReportsContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("Views").build();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String tagName = parser.getName();
                    // Only ZVIEW start tags produce operations; every other tag, text node and end
                    // tag is stepped past by the advance at the bottom of the loop.
                    if ("ZVIEW".equals(tagName)) {
                        String id = null;
                        String tableName = null;
                        String tableType = null;
                        int tableSubType = 0;
                        String remarks = null;
                        String parentViewId = null;
                        String folderId = null;
                        // Attributes are matched by exact name and unknown ones are ignored. A
                        // missing attribute leaves its value null, or 0 for the sub-type. A
                        // TABLE_SUB_TYPE that is not an integer makes Integer.parseInt throw
                        // NumberFormatException, which is not caught in this method and leaves it
                        // without returning the list.
                        int count = parser.getAttributeCount();
                        for (int i = 0; i < count; i++) {
                            String attrName = parser.getAttributeName(i);
                            String attrValue = parser.getAttributeValue(i);

                            if ("ID".equals(attrName))
                                id = attrValue;
                            else if ("TABLE_NAME".equals(attrName))
                                tableName = attrValue;
                            else if ("TABLE_TYPE".equals(attrName)) {
                                tableType = attrValue;
                            } else if ("TABLE_SUB_TYPE".equals(attrName)) {
                                tableSubType = Integer.parseInt(attrValue);
                            } else if ("REMARKS".equals(attrName)) {
                                remarks = attrValue;
                            } else if ("PARENTVIEWID".equals(attrName)) {
                                parentViewId = attrValue;
                            } else if ("FOLDERID".equals(attrName)) {
                                folderId = attrValue;
                            }
                        }
                        // The lookup decides between update and insert. Example: the cursor holds
                        // IDs [A, B] and the XML lists B then C. B is found at index 1, so it
                        // becomes an update that keeps B's flag and time, and the lists shrink to
                        // [A]. C is not found, so it becomes an insert with isFavorite false and
                        // viewedTime 0. After the loop, A is left in the list and gets a delete.
                        int index = tableIDList.indexOf(id);
                        if (index == -1) {
                            builder = ContentProviderOperation.newInsert(viewUri);
                            builder.withValue("tableID", id);
                        } else {
                            builder = ContentProviderOperation.newUpdate(viewUri);
                            builder.withSelection("tableID=?", new String[]{String.valueOf(id)});
                        }
                        builder.withValue("dbID", dbId);
                        builder.withValue("tableName", tableName);
                        builder.withValue("tableType", tableType);
                        builder.withValue("tableSubtype", tableSubType);
                        builder.withValue("remarks", remarks);
                        builder.withValue("parentViewID", parentViewId);
                        builder.withValue("folderID", folderId);
                        boolean isfavValue = false;
                        long tempTime = 0;
                        // Removing the matched entry keeps it out of the delete pass. It also
                        // means a second ZVIEW with the same ID no longer finds a match, so it is
                        // emitted as an insert.
                        if (index != -1) {
                            isfavValue = isFavList.get(index);
                            tempTime = viewedTimeList.get(index);
                            tableIDList.remove(index);
                            isFavList.remove(index);
                            viewedTimeList.remove(index);
                        }
                        builder.withValue("isFavorite", isfavValue);
                        builder.withValue("viewedTime", tempTime);
                        viewListValues.add(builder.build());
                    }
                }
                // An I/O error ends the loop, but the delete pass below still runs. Stored IDs
                // whose ZVIEW element was never reached therefore also receive delete operations.
                try {
                    eventType = parser.next();
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                }

            }

            // Views no longer present in the response are deleted
            for (String tableID : tableIDList) {
                builder = ContentProviderOperation.newDelete(viewUri);
                builder.withSelection("tableID=?", new String[]{String.valueOf(tableID)});
                viewListValues.add(builder.build());
            }
        } catch (XmlPullParserException xmlPullParserException) {
            // A parse exception skips the delete pass, so the result holds only the operations
            // built before the failure. If the failure comes before the first ZVIEW, the list is
            // empty.
            xmlPullParserException.printStackTrace();
        }
        return viewListValues;
    }

    /**
     * Streams a JSON object with JsonReader and reads only the value of its contacts key, skipping
     * the values of all other keys. Each array element that holds a primary email becomes one
     * insert on the ZContacts URI. It returns a two-element array: index 0 is the ArrayList of
     * operations and index 1 is the boxed count of array elements visited. isSdps01Server and
     * usageCount are handed on unchanged to the per-contact parser.
     */
    public static Object[] readZohoContacts(String contentValues, boolean isSdps01Server, int usageCount, Cursor empCursor) throws IOException {
        // The counter is static, so it is reset here; otherwise it would go on from the previous
        // call's total.
        numOfContactsParsed = 0;
        ArrayList<ContentProviderOperation> contentProviderOperations = new ArrayList<ContentProviderOperation>();
        JsonReader reader = new JsonReader(new StringReader(contentValues));
        try {
            reader.beginObject();
            while (reader.hasNext()) {
            String name = reader.nextName();
            // Every key of the top-level object is examined; values of keys other than
            // "contacts" are skipped.
            if ("contacts".equals(name)) {

                reader.beginArray();
                while (reader.hasNext()) {
                    // An IOException raised while reading one contact is caught here and dropped;
                    // no operation is added for that element, but the counter below still goes up.
                    try {

                        reader.beginObject(); // contact_object open
                        ContentProviderOperation contentProviderOperation = parseContactJsonObject(reader, isSdps01Server, usageCount);
                        reader.endObject(); //contact_object end


                        // A null result means the contact had no email marked primary, so no
                        // insert is built for it.
                        if (contentProviderOperation != null) {
                            contentProviderOperations.add(contentProviderOperation);
                        }
                    } catch (IOException e) {
                    }
                    // Counts every element visited, with or without an operation. Example: three
                    // contacts, one of them without a primary email, give two operations and a
                    // count of 3.
                    numOfContactsParsed++;
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
            }
            reader.endObject();
        } catch (IOException ioe) {
        }
        // Any IOException from the outer body is swallowed, so everything parsed up to that point
        // is still returned. close runs on both paths, and an IOException thrown by close is what
        // the method's throws clause passes on.
        reader.close();

        return new Object[]{contentProviderOperations, numOfContactsParsed};
    }

    /**
     * Reads the keys of one contact object, which the caller has already opened with beginObject
     * and closes after this returns. contact_id, usage_count and first_name are picked up in
     * whatever order they appear, and other keys are skipped. An insert is built only when some
     * email object is marked primary; otherwise the result is null. contactId and firstName may be
     * null in the insert, and usageCount is 0 when absent.
     */
    private static ContentProviderOperation parseContactJsonObject(JsonReader reader, boolean isSdps01Server, int usgCount) throws IOException {

        ContentProviderOperation contentProviderOperation = null;
        String primaryEmail = null;
        String contactId = null;
        int usageCount = 0;
        String firstName = null;
        while (reader.hasNext()) {
            String contactJsonKey = reader.nextName();
            if ("contact_id".equals(contactJsonKey)) {
                contactId = reader.nextString();
            } else if ("usage_count".equals(contactJsonKey)) {
                usageCount = reader.nextInt();
            } else if ("first_name".equals(contactJsonKey)) {
                firstName = reader.nextString();
            } else if ("emails".equals(contactJsonKey)) {

                reader.beginArray();
                while (reader.hasNext()) {
                    // Email objects are parsed one by one until one returns an address; every
                    // later element is skipped whole. Example: [{a, primary false}, {b, primary
                    // true}, {c, primary true}] parses a (result null), then b (kept), then skips
                    // c, so b is stored.
                    if (primaryEmail == null) {
                        reader.beginObject();
                        primaryEmail = parseEmailObject(reader, isSdps01Server, usgCount);
                        reader.endObject();
                    } else {
                        reader.skipValue();
                    }

                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        if (primaryEmail != null) {
            // Only the first primary email is stored; the other addresses in the array are not
            // written for this contact.
            ContentProviderOperation.Builder contentProOp = ContentProviderOperation.newInsert(ZReportsContentProvider.BASE_CONTENT_URI.buildUpon().appendPath("ZContacts").build());
            contentProOp.withValue("contactId", contactId);
            contentProOp.withValue("emailPrimary", primaryEmail);
            contentProOp.withValue("firstName", firstName);
            contentProOp.withValue("usageCount", usageCount);
            contentProviderOperation = contentProOp.build();
        }

        return contentProviderOperation;
    }

    /**
     * Returns the email only when is_primary is true, whatever the order of the two keys in the
     * object. Example: {"email":"x","is_primary":true} and {"is_primary":true,"email":"x"} both
     * give "x".
     */
    private static String parseEmailObject(JsonReader reader, boolean isSdps01Server, int usgCount) throws IOException {
        String emailId = null;
        String primaryEmail = null;
        boolean isPrimary = false;
        while (reader.hasNext()) {
            String emailJsonKey = reader.nextName();
            if ("email".equals(emailJsonKey)) {
                emailId = reader.nextString();
            } else if ("is_primary".equals(emailJsonKey)) {
                isPrimary = reader.nextBoolean();

            } else {
                reader.skipValue();
            }

        }
        if (isPrimary) {
            primaryEmail = emailId;
        }
        return primaryEmail;
    }

    /**
     * The response holds a JSON object whose response field is itself a JSON string, so it is
     * parsed a second time. The result object inside is then serialized and parsed again into
     * jObject. A missing result object makes optJSONObject return null, and toString then throws
     * NullPointerException. A missing dashboards array makes getJSONArray throw JSONException.
     * Both the viewed time and the last-modified time come from modifiedTime, and the
     * last-modified time is what sets this method apart from parseDashBoard.
     */
    public static ArrayList<DashboardViewModel> parseHomeDashBoard(String response, boolean toggle) throws JSONException {
        String result = new JSONObject(response).optString("response");
        JSONObject jObject = new JSONObject(new JSONObject(result).optJSONObject("result").toString());
        ArrayList<DashboardViewModel> dashboardLists = null;
        JSONArray dbList;
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(jObject.toString())) {
            dbList = jObject.getJSONArray("dashboards");
            dashboardLists = new ArrayList<DashboardViewModel>();
            for (int i = 0; i < dbList.length(); i++) {
                jsonObject = dbList.getJSONObject(i);
                DashboardViewModel dashboardVM = new DashboardViewModel();
                dashboardVM.setId(jsonObject.optString("id"));
                dashboardVM.setName(jsonObject.optString("name"));
                dashboardVM.setDescription(jsonObject.optString("desc"));
                dashboardVM.setParentDbId(jsonObject.optString("dbId"));
                dashboardVM.setParentDbName(jsonObject.optString("dbName"));
                dashboardVM.setOwnerZid(jsonObject.optString("ownerZuid"));
                dashboardVM.setViewedTime(jsonObject.optString("modifiedTime"));
                dashboardVM.setLastModifiedTime(jsonObject.optString("modifiedTime"));
                // The flag alone sets the type string: true gives MYDASHBOARDS and false gives
                // SHAREDDASHBOARDS, whatever the entry's owner field says.
                if (toggle) {
                    dashboardVM.setType("MYDASHBOARDS");
                } else {
                    dashboardVM.setType("SHAREDDASHBOARDS");
                }
                dashboardLists.add(dashboardVM);
            }
        }
        return dashboardLists;
    }

    /**
     * Same double unwrapping, required dashboards array and field mapping as parseHomeDashBoard,
     * except that the last-modified time is left unset. The viewed time is still taken from
     * modifiedTime.
     */
    public static ArrayList<DashboardViewModel> parseDashBoard(String response, boolean toggle) throws JSONException {
        String result = new JSONObject(response).optString("response");
        JSONObject jObject = new JSONObject(new JSONObject(result).optJSONObject("result").toString());
        ArrayList<DashboardViewModel> dashboardLists = null;
        JSONArray dbList;
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(jObject.toString())) {
            dbList = jObject.getJSONArray("dashboards");
            dashboardLists = new ArrayList<DashboardViewModel>();
            for (int i = 0; i < dbList.length(); i++) {
                jsonObject = dbList.getJSONObject(i);
                DashboardViewModel dashboardVM = new DashboardViewModel();
                dashboardVM.setId(jsonObject.optString("id"));
                dashboardVM.setName(jsonObject.optString("name"));
                dashboardVM.setDescription(jsonObject.optString("desc"));
                dashboardVM.setParentDbId(jsonObject.optString("dbId"));
                dashboardVM.setParentDbName(jsonObject.optString("dbName"));
                dashboardVM.setOwnerZid(jsonObject.optString("ownerZuid"));
                dashboardVM.setViewedTime(jsonObject.optString("modifiedTime"));
                if (toggle) {
                    dashboardVM.setType("MYDASHBOARDS");
                } else {
                    dashboardVM.setType("SHAREDDASHBOARDS");
                }
                dashboardLists.add(dashboardVM);
            }
        }
        return dashboardLists;
    }

    /**
     * Unwraps the response the same way as the dashboard parsers and reads the recentviews array,
     * which must exist. The numeric type field becomes the subtype; optInt gives 0 when it is
     * missing or not numeric. Description, parent view ID and folder ID are set to the empty
     * string and the type is fixed to "0", so these fields are never left null on the returned
     * models.
     */
    public static ArrayList<ReportViewModel> parseRecentViews(String response) throws JSONException {
        String result = new JSONObject(response).optString("response");
        JSONObject jObject = new JSONObject(new JSONObject(result).optJSONObject("result").toString());
        ArrayList<ReportViewModel> viewLists = null;
        JSONArray viewList;
        JSONObject jsonObject;
        if (!TextUtils.isEmpty(jObject.toString())) {
            viewList = jObject.getJSONArray("recentviews");
            viewLists = new ArrayList<ReportViewModel>();
            for (int i = 0; i < viewList.length(); i++) {
                jsonObject = viewList.getJSONObject(i);
                ReportViewModel viewVM = new ReportViewModel();
                viewVM.setId(jsonObject.optString("id"));
                viewVM.setName(jsonObject.optString("name"));
                viewVM.setSubType(jsonObject.optInt("type"));
                viewVM.setDbId(jsonObject.optString("dbId"));
                viewVM.setDbName(jsonObject.optString("dbName"));
                viewVM.setViewedTime(jsonObject.optString("modTime"));
                viewVM.setDescription("");
                viewVM.setType("0");
                viewVM.setParentViewId("");
                viewVM.setFolderId("");
                viewLists.add(viewVM);
            }
        }
        return viewLists;
    }

    /**
     * Reads the data object directly, with no double encoding, and returns own favorites first and
     * then shared ones. Every entry is marked favorite, and the shared flag tells the two groups
     * apart. Either array may be missing or empty and is then skipped. A missing data object makes
     * the next line throw NullPointerException.
     */
    public static ArrayList<ReportViewModel> parseFavorites(String response) throws JSONException {
        ArrayList<ReportViewModel> favoritesList = new ArrayList<ReportViewModel>();
        JSONObject jObject = new JSONObject(response).optJSONObject("data");
        JSONArray myFavList = jObject.optJSONArray("myViewList");
        JSONArray sharedFavList = jObject.optJSONArray("sharedViewList");
        ReportViewModel viewVM;
        JSONObject jsonObject;
        if (myFavList != null && myFavList.length() > 0) {
            for (int i = 0; i < myFavList.length(); i++) {
                // optJSONObject returns null for an element that is not an object, and the next
                // optString call then throws NullPointerException.
                jsonObject = myFavList.optJSONObject(i);
                viewVM = new ReportViewModel();
                viewVM.setId(jsonObject.optString("viewId"));
                viewVM.setName(jsonObject.optString("viewName"));
                viewVM.setDescription(jsonObject.optString("viewDesc"));
                viewVM.setType(jsonObject.optString("viewType"));
                // The view type name becomes a numeric subtype: Table 0, TableView 1, AnalysisView
                // 2, Pivot 3, SummaryView 4, QueryTable 6 and Dashboard 7. No name maps to 5. An
                // unlisted or missing name (optString gives "") leaves the subtype at the model's
                // default. Example: "QueryTable" sets 6.
                switch (jsonObject.optString("viewType")) {
                    case "Table":
                        viewVM.setSubType(0);
                        break;
                    case "TableView":
                        viewVM.setSubType(1);
                        break;
                    case "AnalysisView":
                        viewVM.setSubType(2);
                        break;
                    case "Pivot":
                        viewVM.setSubType(3);
                        break;
                    case "SummaryView":
                        viewVM.setSubType(4);
                        break;
                    case "QueryTable":
                        viewVM.setSubType(6);
                        break;
                    case "Dashboard":
                        viewVM.setSubType(7);
                        break;
                }
                viewVM.setCreatedTime(jsonObject.optString("createdTime"));
                viewVM.setCreatedBy(jsonObject.optString("createdBy"));
                viewVM.setLastModifiedTime(jsonObject.optString("lastModifiedTime"));
                viewVM.setLastModifiedBy(jsonObject.optString("lastModifiedBy"));
                // For own favorites the viewed time is copied from lastModifiedTime. The shared
                // loop below sets neither this nor the type string, only the subtype.
                viewVM.setViewedTime(jsonObject.optString("lastModifiedTime"));
                viewVM.setDbId(jsonObject.optString("workspaceId"));
                viewVM.setShared(false);
                viewVM.setIsFav(1);
                favoritesList.add(viewVM);
            }
        }
        //parse shared_favorite list
        if (sharedFavList != null && sharedFavList.length() > 0) {
            for (int i = 0; i < sharedFavList.length(); i++) {
                jsonObject = sharedFavList.optJSONObject(i);
                viewVM = new ReportViewModel();
                viewVM.setId(jsonObject.optString("viewId"));
                viewVM.setName(jsonObject.optString("viewName"));
                viewVM.setDescription(jsonObject.optString("viewDesc"));
                // Shared favorites use the same name-to-subtype table as own favorites.
                switch (jsonObject.optString("viewType")) {
                    case "Table":
                        viewVM.setSubType(0);
                        break;
                    case "TableView":
                        viewVM.setSubType(1);
                        break;
                    case "AnalysisView":
                        viewVM.setSubType(2);
                        break;
                    case "Pivot":
                        viewVM.setSubType(3);
                        break;
                    case "SummaryView":
                        viewVM.setSubType(4);
                        break;
                    case "QueryTable":
                        viewVM.setSubType(6);
                        break;
                    case "Dashboard":
                        viewVM.setSubType(7);
                        break;
                }
                viewVM.setCreatedTime(jsonObject.optString("createdTime"));
                viewVM.setCreatedBy(jsonObject.optString("createdBy"));
                viewVM.setLastModifiedTime(jsonObject.optString("lastModifiedTime"));
                viewVM.setLastModifiedBy(jsonObject.optString("lastModifiedBy"));
                viewVM.setDbId(jsonObject.optString("workspaceId"));
                viewVM.setShared(true);
                viewVM.setIsFav(1);
                favoritesList.add(viewVM);
            }
        }
        return favoritesList;
    }

    /**
     * Reads data.viewInfo and copies five fields, each falling back to an explicit empty string. A
     * missing data or viewInfo object causes NullPointerException rather than JSONException.
     */
    public static ReportViewModel parseViewInformation(String response) throws JSONException {
        ReportViewModel viewVM = new ReportViewModel();
        JSONObject jObject = new JSONObject(response).optJSONObject("data");
        JSONObject jsonObject = jObject.optJSONObject("viewInfo");
        viewVM.setId(jsonObject.optString("viewId",""));
        viewVM.setName(jsonObject.optString("viewName",""));
        viewVM.setDescription(jsonObject.optString("viewDesc",""));
        viewVM.setType(jsonObject.optString("viewType",""));
        viewVM.setDbId(jsonObject.optString("workspaceId",""));
        return viewVM;
    }

    /**
     * Uses the same double unwrapping as the dashboard parsers. viewType must hold an integer
     * string: "3" gives subtype 3, while a missing key gives "" and Integer.parseInt throws
     * NumberFormatException.
     */
    public static ReportViewModel parseViewInfo(String response) throws JSONException {
        ReportViewModel viewVM = new ReportViewModel();
        String result = new JSONObject(response).optString("response");
        JSONObject jObject = new JSONObject(new JSONObject(result).optJSONObject("result").toString());
        viewVM.setDbId(jObject.optString("dbId"));
        viewVM.setName(jObject.optString("viewName"));
        viewVM.setDescription(jObject.optString("viewDesc"));
        viewVM.setSubType(Integer.parseInt(jObject.optString("viewType")));
        return viewVM;
    }

    /**
     * Flattens the contacts array into one ContactViewModel per non-empty email_id, built by
     * addContact. Within each contact's block of entries, primary addresses are placed ahead of
     * the addresses added before them. A contact with no emails array, or an empty one, is added
     * once with the address " " and carries the orgType flag. A contact whose emails all have an
     * empty email_id adds nothing. A null response gives an empty list, and malformed JSON throws
     * JSONException.
     */
    public static List<ContactViewModel> parseContactResponse(String response, boolean orgType) throws JSONException {
        List<ContactViewModel> contactVMList = new ArrayList<ContactViewModel>();
        if (response != null) {
            Pattern emailPattern = Pattern
                    .compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            JSONObject jsonObject = new JSONObject(response);
            boolean hasMore = jsonObject.optBoolean("has_more", false);
            JSONArray jsonArray = jsonObject
                    .optJSONArray("contacts");
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectData = jsonArray
                                .getJSONObject(i);
                        ContactViewModel contactVM = new ContactViewModel();
                        contactVM.setOrg(orgType);
                        contactVM.setContactFirstName(jsonObjectData
                                .optString("first_name"));
                        contactVM.setContactLastName(jsonObjectData.optString(
                                "last_name", ""));
                        contactVM.setContactNickName(jsonObjectData.optString(
                                "nick_name", ""));
                        contactVM.setContactId(jsonObjectData
                                .optString("contact_id"));
                        String contactZuid = jsonObjectData.optString("contact_zuid");
                        contactVM.setContactZuid(contactZuid);
                        contactVM.setUsageCount(jsonObjectData
                                .optInt("usage_count"));
                        contactVM.setHasPhoto(jsonObjectData.optBoolean(
                                "has_photo", false));

                        JSONArray emailArray = jsonObjectData
                                .optJSONArray("emails");

                        if (emailArray != null && emailArray.length() > 0) {
                            // startSize is the list size before this contact, so size minus
                            // startSize is the number of entries already added for it. That number
                            // is what addContact receives as index.
                            int startSize = contactVMList.size();
                            for (int j = 0; j < emailArray.length(); j++) {
                                JSONObject emailObject = emailArray
                                        .getJSONObject(j);
                                if (!TextUtils.isEmpty(emailObject.optString("email_id"))) {
                                    String isPrimary = emailObject
                                            .optString("is_primary");
                                    // is_primary is read with optString, so both a JSON true and
                                    // the string "true" match. Any other value, including a
                                    // missing key, is treated as non-primary and appended at the
                                    // end.
                                    if (!TextUtils.isEmpty(isPrimary)
                                            && isPrimary.equals("true")) {
                                        addContact(contactVMList, contactVM,
                                                emailObject
                                                        .optString("email_id"),
                                                true, emailArray.length(), contactVMList.size() - startSize);
                                    } else {
                                        addContact(contactVMList, contactVM,
                                                emailObject
                                                        .optString("email_id"),
                                                false, emailArray.length(), contactVMList.size() - startSize);
                                    }
                                    contactVM.setContactEmailAddress(emailObject
                                            .optString("email_id"));
                                }
                            }
                        } else {
                            // A single space stands in for the address so that contacts without
                            // email still get an entry with a non-empty string.
                            contactVM.setContactEmailAddress(" ");
                            contactVMList.add(contactVM);
                        }
                    }
                }
            }
        }
        return contactVMList;
    }

    /**
     * Same flattening as the String overload above, applied to an already parsed object. Contacts
     * with no emails, or an empty emails array, produce no entry, and the org flag is never set. A
     * null argument returns an empty list.
     */
    public static List<ContactViewModel> parseContactResponse(JSONObject jsonObject_data) throws JSONException {
        List<ContactViewModel> contactVMList = new ArrayList<ContactViewModel>();
        if (jsonObject_data != null) {
            Pattern emailPattern = Pattern
                    .compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            JSONObject jsonObject = jsonObject_data;
            boolean hasMore = jsonObject.optBoolean("has_more", false);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject
                        .optJSONArray("contacts");
                if (jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectData = jsonArray
                                    .getJSONObject(i);
                            ContactViewModel contactVM = new ContactViewModel();
                            contactVM.setContactFirstName(jsonObjectData
                                    .optString("first_name"));
                            contactVM.setContactLastName(jsonObjectData.optString(
                                    "last_name", ""));
                            contactVM.setContactNickName(jsonObjectData.optString(
                                    "nick_name", ""));
                            contactVM.setContactId(jsonObjectData
                                    .optString("contact_id"));
                            String contactZuid = jsonObjectData.optString("contact_zuid");
                            contactVM.setContactZuid(contactZuid);
                            contactVM.setUsageCount(jsonObjectData
                                    .optInt("usage_count"));
                            contactVM.setHasPhoto(jsonObjectData.optBoolean(
                                    "has_photo", false));

                            JSONArray emailArray = jsonObjectData
                                    .optJSONArray("emails");

                            if (emailArray != null) {
                                if (emailArray.length() > 0) {
                                    int startSize = contactVMList.size();
                                    for (int j = 0; j < emailArray.length(); j++) {
                                        JSONObject emailObject = emailArray
                                                .getJSONObject(j);
                                        if (!TextUtils.isEmpty(emailObject.optString("email_id"))) {
                                            String isPrimary = emailObject
                                                    .optString("is_primary");
                                            if (!TextUtils.isEmpty(isPrimary)
                                                    && isPrimary.equals("true")) {
                                                addContact(contactVMList, contactVM,
                                                        emailObject
                                                                .optString("email_id"),
                                                        true, emailArray.length(), contactVMList.size() - startSize);
                                            } else {
                                                addContact(contactVMList, contactVM,
                                                        emailObject
                                                                .optString("email_id"),
                                                        false, emailArray.length(), contactVMList.size() - startSize);
                                            }
                                            contactVM.setContactEmailAddress(emailObject
                                                    .optString("email_id"));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return contactVMList;
    }

    /**
     * Parses the string and flattens it exactly like the JSONObject overload: one entry per
     * non-empty email_id, no entry for contacts without emails, and no org flag. A null response
     * returns an empty list.
     */
    public static List<ContactViewModel> parseContactResponse(String response) throws JSONException {
        List<ContactViewModel> contactVMList = new ArrayList<ContactViewModel>();
        if (response != null) {
            Pattern emailPattern = Pattern
                    .compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            JSONObject jsonObject = new JSONObject(response);
            boolean hasMore = jsonObject.optBoolean("has_more", false);
            JSONArray jsonArray = jsonObject
                    .optJSONArray("contacts");
            if (jsonArray != null) {
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectData = jsonArray
                                .getJSONObject(i);
                        ContactViewModel contactVM = new ContactViewModel();
                        contactVM.setContactFirstName(jsonObjectData
                                .optString("first_name"));
                        contactVM.setContactLastName(jsonObjectData.optString(
                                "last_name", ""));
                        contactVM.setContactNickName(jsonObjectData.optString(
                                "nick_name", ""));
                        contactVM.setContactId(jsonObjectData
                                .optString("contact_id"));
                        String contactZuid = jsonObjectData.optString("contact_zuid");
                        contactVM.setContactZuid(contactZuid);
                        contactVM.setUsageCount(jsonObjectData
                                .optInt("usage_count"));
                        contactVM.setHasPhoto(jsonObjectData.optBoolean(
                                "has_photo", false));

                        JSONArray emailArray = jsonObjectData
                                .optJSONArray("emails");

                        if (emailArray != null) {
                            if (emailArray.length() > 0) {
                                int startSize = contactVMList.size();
                                for (int j = 0; j < emailArray.length(); j++) {
                                    JSONObject emailObject = emailArray
                                            .getJSONObject(j);
                                    if (!TextUtils.isEmpty(emailObject.optString("email_id"))) {
                                        String isPrimary = emailObject
                                                .optString("is_primary");
                                        if (!TextUtils.isEmpty(isPrimary)
                                                && isPrimary.equals("true")) {
                                            addContact(contactVMList, contactVM,
                                                    emailObject
                                                            .optString("email_id"),
                                                    true, emailArray.length(), contactVMList.size() - startSize);
                                        } else {
                                            addContact(contactVMList, contactVM,
                                                    emailObject
                                                            .optString("email_id"),
                                                    false, emailArray.length(), contactVMList.size() - startSize);
                                        }
                                        contactVM.setContactEmailAddress(emailObject
                                                .optString("email_id"));
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return contactVMList;
    }

    /**
     * Copies the contact's shared fields into a new entry that carries one address. A primary
     * address is inserted at size - index, which puts it ahead of the entries this contact already
     * added for its earlier array positions; other addresses go to the end. Example: the list
     * holds 3 entries and the emails are [a, b] with b primary. a is appended at position 3, then
     * b is inserted at 4 - 1 = 3, giving ..., b, a. index is the number of entries already added
     * for this contact.
     */
    private static void addContact(List<ContactViewModel> contactVMList, ContactViewModel contactVM, String email, boolean isFirstValue, int length, int index) {
        // Every field is copied into a fresh model, so entries for the same contact share no
        // object with each other or with contactVM.
        ContactViewModel tempVM = new ContactViewModel();
        tempVM.setContactFirstName(contactVM.getContactFirstName());
        tempVM.setContactNickName(contactVM.getContactNickName());
        tempVM.setContactLastName(contactVM.getContactLastName());
        tempVM.setContactEmailAddress(email);
        tempVM.setHasPhoto(contactVM.isHasPhoto());
        tempVM.setContactZuid(contactVM.getContactZuid());
        tempVM.setContactId(contactVM.getContactId());
        tempVM.setUsageCount(contactVM.getUsageCount());
        // A further worked case: the list is empty and the emails are [a, b, c] with only c
        // primary. a goes to 0 and b to 1; c then has index 2 and is inserted at 2 - 2 = 0, giving
        // c, a, b. With index at most the array position and length the array size, the insert
        // position stays within 0..size.
        if (isFirstValue && length != index) {
            contactVMList.add(contactVMList.size() - index, tempVM);
        } else {
            contactVMList.add(tempVM);
        }
    }

    /**
     * Returns the zoid field of the user object, or "" when there is no user object. As a side
     * effect it stores the locale's country and language through AppUtil, and only when userlocale
     * is non-empty. Malformed input throws JSONException before anything is stored.
     */
    public static String parseZoId(String response) throws JSONException {
        String zoid = "";
        JSONObject jsonObject = new JSONObject(response);
        JSONObject userDetails = jsonObject.optJSONObject("user");
        if (userDetails != null) {
            zoid = userDetails.optString("zoid");
            String userLocale = userDetails.optString("userlocale");

            if (!TextUtils.isEmpty(userLocale)) {
                String userCountry = "us";
                String userLanguage = "en";
                // substring(3, 5) needs at least five characters. With "ab_cd" the language is "ab"
                // and the country "cd". Shorter locales fall back to "us" and "en", and an empty
                // locale leaves the stored values untouched.
                if (userLocale.length() > 4) {
                    userLanguage = userLocale.substring(0, 2);
                    userCountry = userLocale.substring(3, 5);
                }
                AppUtil.setMproxyUserLocale(userCountry);
                AppUtil.setMproxyUserLanguage(userLanguage);
            }

        }
        return zoid;
    }

    /**
     * Returns the status field, or "" when it is missing. Any exception raised while parsing is
     * passed to JAnalyticsUtil.setNotFatalException instead of being thrown, and "" is returned.
     */
    public static String parseNotificationRegistration(String responseData) {
        String status = "";
        try {
            JSONObject jsonObject = new JSONObject(responseData);
            status = jsonObject.optString("status", "");
        } catch (Exception e) {
            JAnalyticsUtil.setNotFatalException(e);
        }
        return status;
    }

    /**
     * Builds one SampleViewModel per element of the data array, each with its own list of views.
     * The seven sample fields are read with getString, so a missing one throws JSONException. That
     * exception is caught below, and the list returned holds only the samples completed before the
     * failure. viewList is read with optJSONArray; when it is missing the loop's length call
     * throws NullPointerException, which the JSONException handler does not catch.
     */
    public static List<SampleViewModel> parseSampleData(String jsonData) {
        List<SampleViewModel> sampleVMList = new ArrayList<>();
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            JSONArray dataArray = jsonObj.optJSONArray("data");
            JSONObject dataObj;
            SampleViewModel sampleVM;
            JSONArray viewArray;
            JSONObject viewObj;
            ReportViewModel reportVM;
            if (dataArray != null && dataArray.length() > 0) {
                for (int i = 0; i < dataArray.length(); i++) {
                    // A fresh list per sample keeps one sample's views out of the next sample's
                    // list.
                    List<ReportViewModel> reportVMList = new ArrayList<>();
                    sampleVM = new SampleViewModel();
                    dataObj = dataArray.getJSONObject(i);
                    sampleVM.setDepartment(dataObj.getString("department"));
                    sampleVM.setConnectorName(dataObj.getString("connectorName"));
                    sampleVM.setWorkspaceName(dataObj.getString("workspaceName"));
                    sampleVM.setWorkspaceId(dataObj.getString("workspaceId"));
                    sampleVM.setOrgId(dataObj.getString("orgId"));
                    sampleVM.setIsDefault(dataObj.getString("isDefault"));
                    sampleVM.setDefaultView(dataObj.getString("defaultView"));
                    viewArray = dataObj.optJSONArray("viewList");
                    for (int j = 0; j < viewArray.length(); j++) {
                        viewObj = viewArray.getJSONObject(j);
                        reportVM = new ReportViewModel();
                        reportVM.setId(viewObj.optString("viewId"));
                        reportVM.setName(viewObj.optString("viewName"));
                        reportVM.setDescription(viewObj.optString("viewDesc"));
                        reportVM.setType(viewObj.optString("viewType"));
                        reportVM.setCreatedTime(viewObj.optString("createdTime"));
                        reportVM.setCreatedBy(viewObj.optString("createdBy"));
                        reportVM.setLastModifiedTime(viewObj.optString("lastModifiedTime"));
                        reportVM.setLastModifiedBy(viewObj.optString("lastModifiedBy"));
                        // Each view takes its workspace ID from its own object, not from the
                        // enclosing sample's workspaceId.
                        reportVM.setDbId(viewObj.optString("workspaceId"));
                        reportVMList.add(reportVM);
                    }
                    sampleVM.setViewList(reportVMList);
                    sampleVMList.add(sampleVM);
                }
            }
        } catch (JSONException je) {
            JAnalyticsUtil.setNotFatalException(je);
        }
        return sampleVMList;
    }

    /**
     * Parses the folder data.
     *
     * @param responseData Contains the folderData from the server.
     * @return List of folders
     */
    public static ArrayList<Folder> folderListParser(String responseData
    ) throws JSONException {
        // The response field is a JSON string parsed a second time, and its result array is
        // required; a missing response or result throws JSONException. FOLDERINDEX is read as text
        // and turned into an int by Integer.valueOf, so a missing or non-numeric value throws
        // NumberFormatException.
        ArrayList<Folder> folderLists = new ArrayList<Folder>();
        JSONObject jsonObj = new JSONObject(responseData);
        String strJson = jsonObj.getString("response");
        JSONObject json3 = new JSONObject(strJson);

        JSONArray jsonArry = json3.getJSONArray("result");

        for (int i = 0; i < jsonArry.length(); i++) {
            JSONObject dbJson = jsonArry.getJSONObject(i);
            Folder folderObj = new Folder();
            folderObj.setFolderId(dbJson.optString("FOLDERID"));
            folderObj.setFolderName(dbJson.optString("FOLDERNAME"));
            folderObj.setFolderDesc(dbJson.optString("FOLDERDESC"));
            folderObj.setFolderIndex(Integer.valueOf(dbJson.optString("FOLDERINDEX")));
            if ((dbJson.optString("FOLDERDESC").equals("true"))) {
                folderObj.setIsDefault(true);
            } else {
                folderObj.setIsDefault(false);
            }
            folderLists.add(folderObj);
        }
        return folderLists;
    }

    /**
     * Parses the view list data.
     *
     * @param responseData Contains the viewData from the server.
     * @return List of views
     */
    public static ArrayList<ReportViewModel> viewListParser(final String responseData
    ) throws JSONException {
        // Unwraps response and result the same way as folderListParser. tableSubType must be
        // numeric for Integer.valueOf, or NumberFormatException is thrown. The favorite flag is 0
        // only when isfav is exactly "false": "true", any other text and a missing key (optString
        // gives "") all give 1.
        ArrayList<ReportViewModel> viewLists = new ArrayList<ReportViewModel>();
        JSONObject jsonObj = new JSONObject(responseData);
        String strJson = jsonObj.getString("response");
        JSONObject json3 = new JSONObject(strJson);

        JSONArray jsonArry = json3.getJSONArray("result");

        for (int i = 0; i < jsonArry.length(); i++) {
            JSONObject dbJson = jsonArry.getJSONObject(i);
            ReportViewModel viewObj = new ReportViewModel();
            viewObj.setId(dbJson.optString("id"));
            viewObj.setDescription(dbJson.optString("remarks"));
            if (viewObj.getDescription() == null) {
                viewObj.setDescription(" ");
            }
            viewObj.setViewedTime(dbJson.optString("createdtime"));
            viewObj.setParentViewId(dbJson.optString("parentviewid"));
            viewObj.setName(dbJson.optString("tableName"));
            viewObj.setLastModifiedTime(dbJson.optString("lastmodifiedtime"));
            viewObj.setFolderId(dbJson.optString("folderid"));
            viewObj.setSubType(Integer.valueOf(dbJson.optString("tableSubType")));
            viewObj.setType(dbJson.optString("tableType"));
            if (dbJson.optString("isfav").equals("false")) {
                viewObj.setIsFav(0);
            } else {
                viewObj.setIsFav(1);
            }
            viewLists.add(viewObj);

        }

        return viewLists;
    }

    /**
     * Parses the database list data.
     *
     * @param responseData contains all the databases.
     * @return List of database
     */
    public static ArrayList<Database> databaseParser(final String responseData
    ) throws JSONException {
        // Unwraps response and result like the other list parsers. isfav and isDefault each give 0
        // only for the exact text "false". Example: an entry without isDefault reads "" and gets
        // isDefault 1, and isfav "true" gets 1. The entry's ID becomes dbId, and tableCat becomes
        // the database name.
        JSONObject jsonObj = new JSONObject(responseData);
        ArrayList<Database> databaseLists = new ArrayList<Database>();
        String strJson = jsonObj.getString("response");
        JSONObject json3 = new JSONObject(strJson);

        JSONArray jsonArry = json3.getJSONArray("result");

        for (int i = 0; i < jsonArry.length(); i++) {
            JSONObject dbJson = jsonArry.getJSONObject(i);
            Database databaseObj = new Database();
            databaseObj.setDbName(dbJson.optString("tableCat"));
            databaseObj.setOwnerZUID(dbJson.optString("ownerZuid"));
            if (dbJson.optString("isfav").equals("false")) {
                databaseObj.setIsFav(0);
            } else {
                databaseObj.setIsFav(1);
            }
            databaseObj.setDbId(dbJson.optString("id"));
            databaseObj.setCreatedTime(dbJson.optString("createdtime"));

            if (dbJson.optString("remarks") == null) {
                databaseObj.setRemarks(" ");
            } else {
                databaseObj.setRemarks(dbJson.optString("remarks"));
            }

            if (dbJson.optString("isDefault").equals("false")) {
                databaseObj.setIsDefault(0);
            } else {
                databaseObj.setIsDefault(1);
            }
            databaseLists.add(databaseObj);
        }

        return databaseLists;
    }

    /**
     * Unwraps response and result, then returns false only when message equals "failed" ignoring
     * case. Example: "FAILED" gives false, while "success" or a missing message ("") gives true. A
     * missing result object makes toString throw NullPointerException.
     */
    public static boolean signOutParser(String responseData) throws JSONException {
        JSONObject jsonObj = new JSONObject(responseData);
        String result = "";
        result = jsonObj.optString("response");
        JSONObject jsonObject;
        jsonObject = new JSONObject(result);
        jsonObject = jsonObject.optJSONObject("result");
        String message = "";
        String statusValue = jsonObject.toString();
        jsonObject = new JSONObject(statusValue);
        message = jsonObject.optString("message");
        if (message.toLowerCase().equals("failed")) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reads the status field as JSON text and requires a result object inside it. It returns ""
     * whenever parsing succeeds. Status text that is not a JSON object throws JSONException, and a
     * missing result object throws NullPointerException.
     */
    public static String copyWorkspaceParser(String responseData) throws JSONException {
        JSONObject jsonObj = new JSONObject(responseData);
        String result = "";
        result = jsonObj.optString("status");
        JSONObject jsonObject;
        jsonObject = new JSONObject(result);
        jsonObject = jsonObject.optJSONObject("result");
        String message = "";
        String statusValue = jsonObject.toString();
        jsonObject = new JSONObject(statusValue);
        message = jsonObject.optString("message");
        message.toLowerCase().equals("failed");
        return "";
    }

    /**
     * The first of the two notification steps. It reads data.notifications and data.preferences
     * and stores the preferences through AppUtil before the notifications are read, so they are
     * saved even when the array is empty or missing. A missing data or preferences object throws
     * NullPointerException. Each notification keeps its type (0 when absent), its raw JSON text,
     * the object itself and its time as a long.
     */
    public static List<NotificationViewModel> parseNotificationToInsert(String jsonData) throws JSONException {
        List<NotificationViewModel> notificationViewModelList = new ArrayList<>();
        JSONObject jsonObject = new JSONObject(jsonData);
        JSONObject dataJsonObj = jsonObject.optJSONObject("data");
        JSONArray notificationjsonArray = dataJsonObj.optJSONArray("notifications");
        JSONObject preferencesObj = dataJsonObj.optJSONObject("preferences");
        // The server's upper-case preference names are mapped to app keys, for example DISCUSSIONS
        // to notificationComments and INTEGRATIONACTIONS to notificationDatasync. optBoolean gives
        // false for any key that is absent.
        HashMap<String, Boolean> notificationPref = new HashMap<String, Boolean>();
        notificationPref.put("notificationPrefShare", preferencesObj.optBoolean("SHARE"));
        notificationPref.put("notificationPrefGroups", preferencesObj.optBoolean("GROUPS"));
        notificationPref.put("notificationComments", preferencesObj.optBoolean("DISCUSSIONS"));
        notificationPref.put("notificationSchedule", preferencesObj.optBoolean("SCHEDULEFAIL"));
        notificationPref.put("notificationPrefAccountActions", preferencesObj.optBoolean("ACCOUNTACTIONS"));
        notificationPref.put("notificationDatasync", preferencesObj.optBoolean("INTEGRATIONACTIONS"));

        AppUtil.setNotificationPreference(notificationPref);
        JSONObject jsonObj;
        NotificationViewModel notificationViewModel;
        if (notificationjsonArray != null && notificationjsonArray.length() > 0) {
            for (int i = 0; i < notificationjsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object, so the next
                // line would throw NullPointerException.
                jsonObj = notificationjsonArray.optJSONObject(i);
                notificationViewModel = new NotificationViewModel();
                notificationViewModel.setType(jsonObj.optInt("type"));
                // The raw text is kept because parseNotification later parses it again to read the
                // fields that depend on the type.
                notificationViewModel.setResponse(jsonObj.toString());
                notificationViewModel.setNotificationJsonObject(jsonObj);
                notificationViewModel.setTimeId(jsonObj.optLong("time"));
                notificationViewModelList.add(notificationViewModel);
            }
        }
        return notificationViewModelList;
    }

    /**
     * The second notification step. For each model built by parseNotificationToInsert, it parses
     * the stored response text and fills a new model, which carries over the original JSON object
     * and time ID. Fields are then filled by type. Entries whose type has no case, or whose
     * subtype is outside the list accepted for that type, are left out, so the result can be
     * shorter than the input. isRead defaults to true when absent. Malformed stored text throws
     * JSONException and ends the whole call.
     */
    public static List<NotificationViewModel> parseNotification(List<NotificationViewModel> notificationVM) throws JSONException {
        List<NotificationViewModel> notificationVMList = new ArrayList<>();
        JSONObject jsonObject;
        for (int index = 0; index < notificationVM.size(); index++) {
            String jsonData = notificationVM.get(index).getResponse();
            NotificationViewModel notificationViewModel = new NotificationViewModel();
            jsonObject = new JSONObject(jsonData);
            notificationViewModel.setNotificationJsonObject(notificationVM.get(index).getNotificationJsonObject());
            notificationViewModel.setRead(jsonObject.optBoolean("isRead", true));
            notificationViewModel.setTimeId(notificationVM.get(index).getTimeId());
            // The shared sender, organisation and time fields, and the type itself, are copied
            // only when the new model's type is neither 111 nor 4. The switch below reads the type
            // from the new model, so it depends on this copy.
            if (notificationViewModel.getType() != 111 && notificationViewModel.getType() != 4) {
                notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                notificationViewModel.setFromEmail(jsonObject.optString("fromEmail"));
                notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                notificationViewModel.setTime(jsonObject.optString("time"));
                notificationViewModel.setHasPhoto(jsonObject.optBoolean("hasContactImage", false));
                notificationViewModel.setType(notificationVM.get(index).getType());
            }
            // A type with no case below adds nothing to the result.
            switch (notificationViewModel.getType()) {
                case 1:
                    notificationViewModel.setDbName(jsonObject.optString("dbName"));
                    notificationViewModel.setDbId(jsonObject.optString("dbId"));
                    notificationViewModel.setSharedToGroup(jsonObject.optBoolean("isSharedToGroup"));
                    notificationViewModel.setGroupName(jsonObject.optString("groupName"));
                    // Type 1 is added with no filter. Each entry in viewsInfo becomes a view whose
                    // viewType is read twice, as the type string and as the numeric subtype, and
                    // whose dbId comes from the notification rather than from the view entry.
                    List<ReportViewModel> viewModelList = new ArrayList<>();
                    JSONArray viewInfoArray = jsonObject.optJSONArray("viewsInfo");
                    if (viewInfoArray != null && viewInfoArray.length() > 0) {
                        for (int i = 0; i < viewInfoArray.length(); i++) {
                            ReportViewModel reportViewModel = new ReportViewModel();
                            reportViewModel.setId(viewInfoArray.optJSONObject(i).optString("viewId"));
                            reportViewModel.setName(viewInfoArray.optJSONObject(i).optString("displayName"));
                            reportViewModel.setDescription(viewInfoArray.optJSONObject(i).optString("description"));
                            reportViewModel.setType(viewInfoArray.optJSONObject(i).optString("viewType"));
                            reportViewModel.setSubType(viewInfoArray.optJSONObject(i).optInt("viewType"));
                            reportViewModel.setDbId(jsonObject.optString("dbId"));
                            viewModelList.add(reportViewModel);
                        }
                    }
                    notificationViewModel.setViewList(viewModelList);
                    notificationVMList.add(notificationViewModel);
                    break;
                case 2:
                    // Type 2 is kept only when subType is 1 or 2; for example, subType 3, or a
                    // missing subType read as 0, drops the notification.
                    List<Integer> subTypeList = new ArrayList<>(Arrays.asList(1, 2));
                    if (subTypeList.contains(jsonObject.optInt("subType"))) {
                        notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("subType"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        notificationViewModel.setDbName(jsonObject.optString("dbName"));
                        notificationViewModel.setGroupId(jsonObject.optString("groupId"));
                        notificationViewModel.setGroupName(jsonObject.optString("groupName"));
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 4:
                    // Type 4 is kept for scheduleNotificationType 1 through 6. Its
                    // notificationMetadata object is required: when absent, optJSONObject returns
                    // null and the first metadata read throws NullPointerException.
                    List<Integer> scheduleTypeList = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6));
                    if (scheduleTypeList.contains(jsonObject.optInt("scheduleNotificationType"))) {
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setDbName(jsonObject.optString("dbName"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("scheduleNotificationType"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        notificationViewModel.setSuccess(jsonObject.optBoolean("isSuccess"));
                        JSONObject metadataObject = jsonObject.optJSONObject("notificationMetadata");
                        NotificationMetadataModel metadataModel = new NotificationMetadataModel();
                        metadataModel.setObjId(metadataObject.optString("objId"));
                        metadataModel.setStopMail(metadataObject.optBoolean("isStopMail"));
                        metadataModel.setFailureCount(metadataObject.optInt("failureCount"));
                        metadataModel.setScheduleType(metadataObject.optString("scheduleType"));
                        metadataModel.setDataURL(metadataObject.optString("dataURL"));
                        metadataModel.setConnectorName(metadataObject.optString("connectorName"));
                        metadataModel.setRole(metadataObject.optString("role"));
                        metadataModel.setFileType(metadataObject.optString("fileType"));
                        metadataModel.setErrorMsg(metadataObject.optString("errorMsg"));
                        metadataModel.setDataBridge(metadataObject.optString("databridgeName"));
                        metadataModel.setLastFailureTime(metadataObject.optString("lastFailureTime"));
                        metadataModel.setViewName(metadataObject.optString("viewName"));
                        notificationViewModel.setNotificationMetadataModel(metadataModel);
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 5:
                    // Type 5 is kept for notificationSubType 1 through 6. objId is stored as the
                    // view ID, and the comment and discussion IDs go into a separate CommentsVM
                    // attached to the model.
                    List<Integer> commentTypeList = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6));
                    if (commentTypeList.contains(jsonObject.optInt("notificationSubType"))) {
                        notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setViewId(jsonObject.optString("objId"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        notificationViewModel.setViewTitle(jsonObject.optString("viewTitle"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("notificationSubType"));
                        CommentsVM commentsVM = new CommentsVM();
                        commentsVM.setCommentsId(jsonObject.optString("commentId"));
                        commentsVM.setDiscussionId(jsonObject.optString("discussionId"));
                        notificationViewModel.setCommentsVM(commentsVM);
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 6:
                    // Type 6 is kept for action 1 through 7. Its metadata is optional: without it
                    // the model is still added, just with no metadata model. Of the metadata
                    // fields, dbId goes onto the metadata model while dbName goes onto the
                    // notification model.
                    List<Integer> activityList = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5, 6, 7));
                    if (activityList.contains(jsonObject.optInt("action"))) {
                        notificationViewModel.setDomainName(jsonObject.optString("domainName"));
                        notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("action"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        notificationViewModel.setDomainName(jsonObject.optString("domainName"));
                        notificationViewModel.setDisplayName(jsonObject.optString("displayName"));
                        NotificationMetadataModel notificationMetaModel = new NotificationMetadataModel();
                        JSONObject metaObject = jsonObject.optJSONObject("notificationMetadata");
                        if (metaObject != null) {
                            JSONArray userArray = metaObject.optJSONArray("users");
                            List<String> userList = new ArrayList<>();
                            if (userArray != null) {
                                for (int i = 0; i < userArray.length(); i++) {
                                    // optString on an array element that is an object returns that
                                    // object's JSON text, which is why the branch below can parse
                                    // each user entry again.
                                    userList.add(userArray.optString(i));
                                }
                            }
                            // For this action each user entry is a JSON object; keep only its email
                            if (notificationViewModel.getNotificationSubType() == 7) {
                                String accessUserDetails;
                                for (int i = 0; i < userList.size(); i++) {
                                    accessUserDetails = userList.get(i);
                                    // A user entry without emailId becomes "". An entry that is
                                    // not JSON-object text throws JSONException, which ends the
                                    // whole parse.
                                    accessUserDetails = new JSONObject(accessUserDetails).optString("emailId");
                                    userList.set(i, accessUserDetails);
                                }
                            }
                            notificationMetaModel.setDbId(metaObject.optString("dbId"));
                            notificationViewModel.setDbName(metaObject.optString("dbName"));
                            notificationMetaModel.setUsers(userList);
                            notificationViewModel.setNotificationMetadataModel(notificationMetaModel);
                        }
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 7:
                    // Type 7 has no subtype filter and is always added; objId becomes the view ID,
                    // and viewType is read as an int.
                    notificationViewModel.setSubject(jsonObject.optString("subject"));
                    notificationViewModel.setMessage(jsonObject.optString("message"));
                    notificationViewModel.setViewId(jsonObject.optString("objId"));
                    notificationViewModel.setDbId(jsonObject.optString("dbId"));
                    notificationViewModel.setDbName(jsonObject.optString("dbName"));
                    notificationViewModel.setViewTitle(jsonObject.optString("viewTitle"));
                    notificationViewModel.setViewType(jsonObject.optInt("viewType"));
                    notificationVMList.add(notificationViewModel);
                    break;
                case 10:
                    // Type 10 has no subtype filter and is always added, carrying only sender,
                    // database, time and organisation fields.
                    notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                    notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                    notificationViewModel.setDbId(jsonObject.optString("dbId"));
                    notificationViewModel.setTime(jsonObject.optString("time"));
                    notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                    notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                    notificationViewModel.setDbName(jsonObject.optString("dbName"));
                    notificationVMList.add(notificationViewModel);
                    break;
                case 11:
                    // Type 11 is kept when genericNotificationType is 1, 2, 3, 4, 16 or 17. Type
                    // 15 below reads the same key with the values 5 to 15, but the outer switch
                    // has already chosen the case, so each list only filters within its own type.
                    // notificationMetadata is required here too.
                    List<Integer> subTypeList2 = new ArrayList<>(Arrays.asList(1, 2, 3, 4, 16, 17));
                    if (subTypeList2.contains(jsonObject.optInt("genericNotificationType"))) {
                        notificationViewModel.setDomainName(jsonObject.optString("domainName"));
                        notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("genericNotificationType"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        JSONObject metadataObject = jsonObject.optJSONObject("notificationMetadata");
                        NotificationMetadataModel metadataModel = new NotificationMetadataModel();
                        metadataModel.setExportInFoID(metadataObject.optString("EXPORTINFOID"));
                        metadataModel.setFileName(metadataObject.optString("FILENAME"));
                        metadataModel.setStatus(metadataObject.optString("STATUS"));
                        metadataModel.setMessage(metadataObject.optString("MESSAGE"));
                        metadataModel.setType(metadataObject.optString("type"));
                        metadataModel.setDataBridgeName(metadataObject.optString("agentName"));
                        metadataModel.setDataBridgeVersion(metadataObject.optString("agentVersion"));
                        metadataModel.setRole(metadataObject.optString("role"));
                        metadataModel.setRetryDate(metadataObject.optString("retryDate"));
                        metadataModel.setRetryCount(metadataObject.optString("retryCount"));
                        metadataModel.setPlanName(metadataObject.optString("planName"));
                        notificationViewModel.setNotificationMetadataModel(metadataModel);
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 12:
                    notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                    notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                    notificationViewModel.setDbId(jsonObject.optString("dbId"));
                    notificationViewModel.setTime(jsonObject.optString("time"));
                    notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                    break;
                case 13:
                    // Type 13 reads the database and object IDs from the upper-case keys DBID and
                    // OBJID. The view title comes from viewName and the workspace name from
                    // wsName.
                    notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                    notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                    notificationViewModel.setDbId(jsonObject.optString("DBID"));
                    notificationViewModel.setViewId(jsonObject.optString("OBJID"));
                    notificationViewModel.setIsViewShared(jsonObject.optBoolean("isViewShared"));
                    notificationViewModel.setViewTitle(jsonObject.optString("viewName"));
                    notificationViewModel.setTime(jsonObject.optString("time"));
                    notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                    notificationViewModel.setShareToMail(jsonObject.optString("shareToEmail"));
                    notificationViewModel.setShareToStr(jsonObject.optString("shareToStr"));
                    notificationViewModel.setWorkspaceName(jsonObject.optString("wsName"));
                    notificationVMList.add(notificationViewModel);
                    break;
                case 14:
                    // Type 14 accepts 0 through 5. Because optInt returns 0 when
                    // integrationNotificationType is missing or not numeric, such notifications
                    // also pass the filter, with subtype 0.
                    List<Integer> subTypeList1 = new ArrayList<>(Arrays.asList(0, 1, 2, 3, 4, 5));
                    if (subTypeList1.contains(jsonObject.optInt("integrationNotificationType"))) {
                        notificationViewModel.setConnDBInfoId(jsonObject.optString("connDBInfoId"));
                        notificationViewModel.setConnectorName(jsonObject.optString("connectorName"));
                        notificationViewModel.setConnType(jsonObject.optString("connType"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("integrationNotificationType"));
                        notificationViewModel.setConnectorService(jsonObject.optString("connectorService"));
                        notificationViewModel.setVersionId(jsonObject.optString("versionId"));
                        notificationViewModel.setNotificationID(jsonObject.optString("notificationId"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setDbName(jsonObject.optString("dbName"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        // childNotifications is optional. Only timeVal is kept from each child,
                        // and a child that is not an object makes getJSONObject throw
                        // JSONException.
                        JSONArray childNotificationArr = jsonObject.optJSONArray("childNotifications");
                        if (childNotificationArr != null) {
                            List<NotificationMetadataModel> metaDataModels = new ArrayList<>();
                            JSONObject metaDataJsonObj;
                            for (int i = 0; i < childNotificationArr.length(); i++) {
                                metaDataJsonObj = childNotificationArr.getJSONObject(i);
                                NotificationMetadataModel metaDataModel = new NotificationMetadataModel();
                                metaDataModel.setTimeVal(metaDataJsonObj.optString("timeVal"));
                                metaDataModels.add(metaDataModel);
                            }
                            notificationViewModel.setChildNotification(metaDataModels);
                        }
                        // Unlike the child list, this metadata object is required: when it is
                        // missing, the first read throws NullPointerException.
                        JSONObject metadataObject = jsonObject.optJSONObject("notificationMetadata");
                        NotificationMetadataModel metadataModel = new NotificationMetadataModel();
                        metadataModel.setDbId(metadataObject.optString("dbId"));
                        metadataModel.setTimeVal(metadataObject.optString("timeVal"));
                        metadataModel.setConnType(metadataObject.optString("connType"));
                        metadataModel.setErrorMessage(metadataObject.optString("errorMessage"));
                        metadataModel.setVersionId(metadataObject.optString("versionId"));
                        metadataModel.setNotificationID(metadataObject.optString("notificationID"));
                        notificationViewModel.setNotificationMetadataModel(metadataModel);
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
                case 15:
                    // Type 15 is kept for genericNotificationType 5 through 15 inclusive. wsName,
                    // not dbName, fills the database name. notificationMetadata is required, and
                    // only previousRole is copied from it into the metadata model.
                    List<Integer> roleUpdated = new ArrayList<>(Arrays.asList(5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15));
                    if (roleUpdated.contains(jsonObject.optInt("genericNotificationType"))) {
                        notificationViewModel.setFromZuId(jsonObject.optString("fromZuId"));
                        notificationViewModel.setFromDisplayName(jsonObject.optString("fromDisplayName"));
                        notificationViewModel.setDbId(jsonObject.optString("dbId"));
                        notificationViewModel.setTime(jsonObject.optString("time"));
                        notificationViewModel.setNotificationSubType(jsonObject.optInt("genericNotificationType"));
                        notificationViewModel.setOrgName(jsonObject.optString("orgName"));
                        notificationViewModel.setElapsedTime(jsonObject.optString("elapsedTime"));
                        notificationViewModel.setDbName(jsonObject.optString("wsName"));
                        notificationViewModel.setRoleName(jsonObject.optString("roleName"));
                        JSONObject metadataObject = jsonObject.optJSONObject("notificationMetadata");
                        // This replaces the dbId set a few lines above with the metadata's wsId.
                        // When wsId is absent, dbId ends up as "".
                        notificationViewModel.setDbId(metadataObject.optString("wsId"));
                        NotificationMetadataModel metadataModel = new NotificationMetadataModel();
                        metadataModel.setPreviousRole(metadataObject.optInt("previousRole"));
                        notificationViewModel.setNotificationMetadataModel(metadataModel);
                        notificationVMList.add(notificationViewModel);
                    }
                    break;
            }
        }
        return notificationVMList;
    }

    /**
     * Returns data.newNotifications, or 0 when the key is missing. A missing data object throws
     * NullPointerException.
     */
    public static int parseNotificationCount(String jsonData) throws JSONException {
        JSONObject json = new JSONObject(jsonData);
        JSONObject dataJsonObject = json.optJSONObject("data");
        int notificationCount = dataJsonObject.optInt("newNotifications", 0);
        return notificationCount;
    }

    /**
     * Returns data.installationId, or "" when the key is missing. A missing data object throws
     * NullPointerException rather than JSONException.
     */
    public static String parseInstallationId(String jsonData) throws JSONException {
        JSONObject json = new JSONObject(jsonData);
        JSONObject dataJsonObject = json.optJSONObject("data");
        return dataJsonObject.optString("installationId", "");
    }
}
