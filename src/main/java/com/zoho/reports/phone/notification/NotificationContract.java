/*
 * Pairs the notification list's view with its presenter. Each is handed the other through setView
 * and setPresenter, after which the presenter's requests report back through the view's show, hide
 * and set methods.
 */
package com.zoho.reports.phone.notification;

import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

import org.json.JSONObject;

import java.util.List;

/** The notification list screen (View) and what runs its requests (Presenter). */
public interface NotificationContract {

    /**
     * These methods all return nothing, so their results can reach the screen only through the
     * View handed to setView.
     */
    interface Presenter {
        void setView(View view);

        void getData();

        void getLocalData();

        void fetchDbIfNotPresent(NotificationViewModel notification);

        void deleteNotification(JSONObject json, long timeId);

        void getFilterValues();
    }

    interface View {
        void setPresenter(Presenter presenter);

        void showProgress();

        void hideProgress();

        void setData(List<NotificationViewModel> notificationList, boolean isRefreshing);

        void noNetworkAvailable();

        void openDbExporer(NotificationViewModel notification);

        void setFilteredNotification(List<NotificationViewModel> notifications, int index);

        void onNotificationDelete();

        void setFilterValues(List<NotificationViewModel> notifications);

        void showErrorMessage();

        void showDownloading();

        void hideDownloading();
    }
}
