package com.zoho.reports.phone.reportsMainLanding;

import androidx.lifecycle.MutableLiveData;

/**
 * Home's signals about notifications: a refresh signal that the notification list observes, and the
 * unread count shown on home.
 */
public class FavoriteLiveOtherFragment {

    private static final MutableLiveData<Boolean> notificationUpdate = new MutableLiveData<>();
    private static final MutableLiveData<Integer> notificationCount = new MutableLiveData<>();

    /** The refresh signal; true raises it (a notification arrived), false only hands it over. */
    public static MutableLiveData<Boolean> updateNotification(boolean isUpdated) {
        if (isUpdated) {
            notificationUpdate.postValue(true);
        }
        return notificationUpdate;
    }

    /** The unread count after notifications were read (0 when all are). */
    public static void setNotificationRead(int count) {
        notificationCount.postValue(count);
    }

    /** The unread count the server gave. */
    public static void updateNotificationCount(int count) {
        notificationCount.postValue(count);
    }
}
