package com.zoho.reports.phone.data;

import android.graphics.Bitmap;

import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * The older screens' data: the notification API, the stored notifications and workspaces, user
 * permissions and contact photos. Callbacks run on the caller's thread.
 */
public interface DataSource {

    /** The server's notifications and preferences as it answered them. */
    void fetchNotification(StringCallBack callBack);

    /** The stored notifications, newest first. */
    List<NotificationViewModel> getNotification();

    void deleteNotification(JSONObject notification, StringCallBack callBack);

    void fetchNotificationCount(intCallBack callBack);

    void fetchNotificationPreference(StringCallBack callBack);

    void updateNotificationPreference(Map<String, Boolean> preferences, StringCallBack callBack);

    /** Whether the workspace's views are stored. */
    boolean isDatabaseViewsPresent(String dbId);

    /** Fetches and stores the workspace's folders and views. */
    void fetchDatabaseView(String dbId, StringCallBack callBack);

    void fetchUserPermission(String dbId, String viewId, StringCallBack callBack);

    /** Posts a reply to the comment a notification names; content is the reply's text. */
    void replyToComment(JSONObject notification, String content, StringCallBack callBack);

    void likeComment(JSONObject notification, StringCallBack callBack);

    void fetchContactPhotoAsBitMap(String zuId, BitmapCallBack callBack);

    interface StringCallBack {
        void onSuccess(String response);

        void onError(AppError error);
    }

    interface intCallBack {
        void onSuccess(int count);

        void onError(AppError error);
    }

    interface BitmapCallBack {
        void success(Bitmap bitmap);

        void error();
    }
}
