package com.zoho.reports.phone.notification.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.phone.domain.models.ReportViewModel;

import java.util.List;

/** The views a share notification names, one row each; a tap opens that view. */
public class NotificationViewsListRv extends RecyclerView.Adapter<NotificationViewsListRv.ViewHolder> {

    public interface NotificationViewListRvCallBack {
        void onReportsViewClick(ReportViewModel view);
    }

    private final List<ReportViewModel> views;
    private final NotificationViewListRvCallBack callBack;

    public NotificationViewsListRv(List<ReportViewModel> views, NotificationViewListRvCallBack callBack, Context context) {
        this.views = views;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ReportViewModel view = views.get(position);
        holder.name.setText(view.getName());
        holder.itemView.setOnClickListener(v -> callBack.onReportsViewClick(view));
    }

    @Override
    public int getItemCount() {
        return views.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(android.R.id.text1);
        }
    }
}
