/*
 * Turns each DataSource call into a blocking server request or local database read, and reports
 * the result through the caller's callback on the calling thread. Most requests go through post,
 * which builds form parameters from key-value pairs and treats an empty answer as an error with
 * code 0. The count request then parses its answer, and the photo request moves the downloaded
 * file into place and decodes it. One shared instance serves every caller.
 */
package com.zoho.reports.phone.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The data source of the older screens: the notification and comment calls of the older REST API
 * (APIUtil), the local database (CursorUtil) and the contacts server's photos. Calls block until
 * answered, so callers run them off the main thread (UseCaseHandler).
 */
public class ReportsRepository implements DataSource {

    /**
     * The one shared instance, made on the first getInstance call and kept for the life of the
     * process.
     */
    private static ReportsRepository instance;

    private ReportsRepository() {
    }

    /**
     * Synchronized so that two threads calling this for the first time at once still get the same
     * instance.
     */
    public static synchronized ReportsRepository getInstance(Context context) {
        if (instance == null) {
            instance = new ReportsRepository();
        }
        return instance;
    }

    /** Answers the callback with the server's response, or an error when there is none. */
    private static void post(String path, Map<String, String> params, StringCallBack callBack) {
        String response = APIUtil.instance.post(path, params);
        // TextUtils.isEmpty is true for null as well as "", so a missing answer and a blank one
        // both become an error whose message is the request path, e.g. AppError(0,
        // "/notifications/count").
        if (TextUtils.isEmpty(response)) {
            callBack.onError(new AppError(0, path));
        } else {
            callBack.onSuccess(response);
        }
    }

    /**
     * Reads the arguments as key, value, key, value: params("DBID", "7", "OBJID", "9") gives
     * {DBID=7, OBJID=9}. With an odd count the last key has no value and is dropped, and params()
     * gives an empty map.
     */
    private static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    @Override
    public void fetchNotification(StringCallBack callBack) {
        post("/notifications/list", params(), callBack);
    }

    @Override
    public List<NotificationViewModel> getNotification() {
        return CursorUtil.instance.getNotification();
    }

    @Override
    public void deleteNotification(JSONObject notification, StringCallBack callBack) {
        // The server identifies the notification to delete only by its time field; optString gives
        // "" when that field is absent.
        post("/notifications/delete", params("time", notification.optString("time")), callBack);
    }

    @Override
    public void fetchNotificationCount(final intCallBack callBack) {
        post("/notifications/count", params(), new StringCallBack() {
            @Override
            public void onSuccess(String response) {
                // An answer that can't be parsed is logged as a non-fatal exception and reported
                // as an error carrying the exception's message, so the caller gets exactly one
                // callback either way.
                try {
                    callBack.onSuccess(ParserUtil.parseNotificationCount(response));
                } catch (JSONException | RuntimeException e) {
                    JAnalyticsUtil.setNotFatalException(e);
                    callBack.onError(new AppError(0, e.getMessage()));
                }
            }

            @Override
            public void onError(AppError error) {
                callBack.onError(error);
            }
        });
    }

    @Override
    public void fetchNotificationPreference(StringCallBack callBack) {
        post("/notifications/preferences", params(), callBack);
    }

    /** Sends the whole map under the server's category names (those ParserUtil reads back). */
    @Override
    public void updateNotificationPreference(Map<String, Boolean> preferences, StringCallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // Each pair maps the app's preference key to the server's category name. Keys not in the
        // map are not sent, and values go as text, e.g. {notificationComments=false} sends
        // DISCUSSIONS=false.
        String[][] names = {{"notificationPrefShare", "SHARE"}, {"notificationPrefGroups", "GROUPS"},
                {"notificationComments", "DISCUSSIONS"}, {"notificationSchedule", "SCHEDULEFAIL"},
                {"notificationPrefAccountActions", "ACCOUNTACTIONS"}, {"notificationDatasync", "INTEGRATIONACTIONS"}};
        for (String[] name : names) {
            if (preferences.containsKey(name[0])) {
                params.put(name[1], String.valueOf(preferences.get(name[0])));
            }
        }
        post("/notifications/updatePreferences", params, callBack);
    }

    @Override
    public boolean isDatabaseViewsPresent(String dbId) {
        return CursorUtil.instance.isDatabaseViewsPresent(dbId);
    }

    @Override
    public void fetchDatabaseView(String dbId, StringCallBack callBack) {
        // On success the callback receives the workspace id itself, not a server response.
        if (APIUtil.instance.fetchDatabaseViews(dbId)) {
            callBack.onSuccess(dbId);
        } else {
            callBack.onError(new AppError(0, dbId));
        }
    }

    @Override
    public void fetchUserPermission(String dbId, String viewId, StringCallBack callBack) {
        post("/getViewPermissions", params("DBID", dbId, "OBJID", viewId), callBack);
    }

    @Override
    public void replyToComment(JSONObject notification, String content, StringCallBack callBack) {
        // The reply is tied to the notification's comment by sending that comment's commentId as
        // parentCommentId.
        post("/comments/add", params("DBID", notification.optString("dbId"), "OBJID", notification.optString("objId"),
                "discussionId", notification.optString("discussionId"), "parentCommentId", notification.optString("commentId"),
                "content", content), callBack);
    }

    @Override
    public void likeComment(JSONObject notification, StringCallBack callBack) {
        post("/comments/like", params("DBID", notification.optString("dbId"), "OBJID", notification.optString("objId"),
                "commentId", notification.optString("commentId")), callBack);
    }

    /** Downloads the photo and keeps it as <files>/<zuId>.png, where the notification list looks first. */
    @Override
    public void fetchContactPhotoAsBitMap(String zuId, BitmapCallBack callBack) {
        APIUtil.instance.fetchUserPhoto(zuId);
        File directory = AppGlobal.appGlobalInstance.getFileDirectory();
        File photo = new File(directory, zuId + ".png");
        // The file at images/contactPhoto_<zuId>.png, if any, is moved to <zuId>.png. When no move
        // happens, a <zuId>.png already there from before is still the one decoded below.
        new File(directory + "/images", "contactPhoto_" + zuId + ".png").renameTo(photo);
        Bitmap bitmap = photo.exists() ? BitmapFactory.decodeFile(photo.getAbsolutePath()) : null;
        // A missing file and a file that BitmapFactory can't decode both end in error().
        if (bitmap == null) {
            callBack.error();
        } else {
            callBack.success(bitmap);
        }
    }
}
