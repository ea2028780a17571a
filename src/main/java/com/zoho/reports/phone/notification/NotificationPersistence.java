/*
 * Holds the notification screen's state in a ViewModel so it outlives configuration changes: the
 * selected filter index, flags for the sync view, view creation and the bottom sheet, a combined
 * notification list and one list per category. Every setter stores the given list reference and
 * every getter returns that live list, so a change a caller makes to a returned list is seen by
 * every other reader. Nothing here keeps the combined list and the category lists consistent;
 * callers must set each one.
 */
package com.zoho.reports.phone.notification;

import androidx.lifecycle.ViewModel;

import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

import java.util.ArrayList;
import java.util.List;

public class NotificationPersistence extends ViewModel {

    /**
     * Index of the active filter; starts at 0 and is not range-checked here.
     */
    private int selectedFilter = 0;
    /**
     * The flags start false for each new ViewModel and keep their values only as long as this
     * ViewModel instance is retained.
     */
    private boolean isSyncShown = false;
    private boolean isViewCreated = false;
    private boolean isBottomSheetShown = false;

    /**
     * The lists start empty rather than null and stay non-null unless a setter is given null.
     */
    private List<NotificationViewModel> allNotificationList = new ArrayList<>();
    private List<NotificationViewModel> sharedNotification = new ArrayList<>();
    private List<NotificationViewModel> alertNotification = new ArrayList<>();
    private List<NotificationViewModel> warningNotification = new ArrayList<>();
    private List<NotificationViewModel> commentsNotification = new ArrayList<>();
    private List<NotificationViewModel> accountNotification = new ArrayList<>();
    private List<NotificationViewModel> datasyncNotifications = new ArrayList<>();


    public List<NotificationViewModel> getDatasyncNotifications() {
        return datasyncNotifications;
    }

    /**
     * Stores the given list as the data-sync list.
     */
    public void setDatasyncNotifications(List<NotificationViewModel> accountNotification) {
        this.datasyncNotifications = accountNotification;
    }

    public List<NotificationViewModel> getAccountNotification() {
        return accountNotification;
    }

    public void setAccountNotification(List<NotificationViewModel> accountNotification) {
        this.accountNotification = accountNotification;
    }

    public int getSelectedFilter() {
        return selectedFilter;
    }

    public void setSelectedFilter(int selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public List<NotificationViewModel> getAllNotificationList() {
        return allNotificationList;
    }

    public void setAllNotificationList(List<NotificationViewModel> allNotificationList) {
        this.allNotificationList = allNotificationList;
    }

    public List<NotificationViewModel> getSharedNotification() {
        return sharedNotification;
    }

    public void setSharedNotification(List<NotificationViewModel> sharedNotification) {
        this.sharedNotification = sharedNotification;
    }

    public List<NotificationViewModel> getAlertNotification() {
        return alertNotification;
    }

    public void setAlertNotification(List<NotificationViewModel> alertNotification) {
        this.alertNotification = alertNotification;
    }

    public List<NotificationViewModel> getWarningNotification() {
        return warningNotification;
    }

    public void setWarningNotification(List<NotificationViewModel> warningNotification) {
        this.warningNotification = warningNotification;
    }

    public boolean isViewCreated() {
        return isViewCreated;
    }

    public void setViewCreated(boolean viewCreated) {
        isViewCreated = viewCreated;
    }

    public boolean isBottomSheetShown() {
        return isBottomSheetShown;
    }

    public void setBottomSheetShown(boolean bottomSheetShown) {
        isBottomSheetShown = bottomSheetShown;
    }

    public boolean isSyncShown() {
        return isSyncShown;
    }

    public void setSyncShown(boolean syncShown) {
        isSyncShown = syncShown;
    }

    public List<NotificationViewModel> getCommentsNotification() {
        return commentsNotification;
    }

    public void setCommentsNotification(List<NotificationViewModel> commentsNotification) {
        this.commentsNotification = commentsNotification;
    }
}
