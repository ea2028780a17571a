/*
 * Gives DiffUtil the old and new workspace lists so that a RecyclerView updates only the rows that
 * moved, appeared, vanished or changed.
 */
package com.zoho.reports.phone.fragments;

import androidx.recyclerview.widget.DiffUtil;

import com.zoho.reports.phone.domain.models.DatabaseViewModel;

import java.util.List;
import java.util.Objects;

/** The changes between two workspace lists: rows are the same workspace by id, unchanged while name, description and star agree. */
public class DbModelDiffUtil extends DiffUtil.Callback {
    /**
     * Both lists are held by reference, and DiffUtil reads them while it computes, so neither must
     * change until the result is dispatched.
     */
    private final List<DatabaseViewModel> oldList;
    private final List<DatabaseViewModel> newList;

    public DbModelDiffUtil(List<DatabaseViewModel> oldList, List<DatabaseViewModel> newList) {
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
        // A row counts as the same workspace when getId() matches, and two null ids also match.
        return Objects.equals(oldList.get(oldItemPosition).getId(), newList.get(newItemPosition).getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        DatabaseViewModel oldItem = oldList.get(oldItemPosition);
        DatabaseViewModel newItem = newList.get(newItemPosition);
        // Shared status is compared as well. Example: same id with isFav 0 before and 1 after is
        // the same item with changed contents, so that row is rebound; a change only to
        // createdTime or dbId goes unseen.
        return Objects.equals(oldItem.getName(), newItem.getName())
                && Objects.equals(oldItem.getDescription(), newItem.getDescription())
                && oldItem.isFav() == newItem.isFav() && oldItem.isShared() == newItem.isShared();
    }
}
