/*
 * Shows a list of strings in a RecyclerView, one per row, using the platform's single-line list
 * item layout. Each row's text view is looked up once when its holder is made, then refilled on
 * every bind.
 */
package com.zoho.reports.phone.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** One row per user e-mail (the users a notification names). */
public class NotificationUserAdapter extends RecyclerView.Adapter<NotificationUserAdapter.ViewHolder> {
    /**
     * Held by reference, not copied, so a caller that changes this list must notify the adapter
     * itself.
     */
    private final List<String> users;

    public NotificationUserAdapter(List<String> users) {
        this.users = users;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.user.setText(users.get(position));
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView user;

        ViewHolder(View itemView) {
            super(itemView);
            // text1 is the id of the single TextView in simple_list_item_1.
            user = itemView.findViewById(android.R.id.text1);
        }
    }
}
