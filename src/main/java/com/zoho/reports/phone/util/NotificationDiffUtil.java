/*
 * Gives DiffUtil the sizes of the two lists and, for each pair of positions it asks about, whether
 * they hold the same notification and whether that notification changed; from these DiffUtil works
 * out the inserts, removals, moves and updates. Both lists are held by reference, so they should
 * not change while the diff runs.
 */
package com.zoho.reports.phone.util;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

import java.util.List;

/** Changes between two notification lists: a notification is known by its time, its content by its JSON and read state. */
public class NotificationDiffUtil extends DiffUtil.Callback {
    private final List<NotificationViewModel> oldList;
    private final List<NotificationViewModel> newList;

    public NotificationDiffUtil(List<NotificationViewModel> oldList, List<NotificationViewModel> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).getTimeId() == newList.get(newItemPosition).getTimeId();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        NotificationViewModel oldItem = oldList.get(oldItemPosition);
        NotificationViewModel newItem = newList.get(newItemPosition);
        // String.valueOf turns a missing JSON object into "null", so two notifications whose JSON
        // failed to parse compare equal on that part instead of throwing; the read state must
        // match too.
        return String.valueOf(oldItem.getNotificationJsonObject()).equals(String.valueOf(newItem.getNotificationJsonObject()))
                && oldItem.isRead() == newItem.isRead();
    }
}
