/*
 * Shows a list of notification failure entries, one row per NotificationMetadataModel, and each
 * row displays only the entry's time. onCreateViewHolder inflates the row layout and the
 * ViewHolder looks up its views once. onBindViewHolder then formats the entry's time value through
 * AppUtil according to how recent it is.
 */
package com.zoho.reports.phone.notification.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.notification.ViewModel.NotificationMetadataModel;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.vtouch.views.VTextView;

import java.util.List;

public class NotificationFailureListRv extends RecyclerView.Adapter<NotificationFailureListRv.ViewHolder> {

    /**
     * Held by reference, not copied. getItemCount reads its current size, so the caller's later
     * edits to the list show up once the adapter is notified.
     */
    private List<NotificationMetadataModel> notificationMeta;
    private Context context;


    public NotificationFailureListRv(List<NotificationMetadataModel> callBack,Context context) {
        this.notificationMeta = callBack;
        this.context=context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_notification_failure_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        NotificationMetadataModel notificationMetadataModel = notificationMeta.get(position);
        // A result of 0 fills the R.string.time_today template with the short time and 1 fills
        // time_yesterday. Any other value shows the full date with its time instead.
        int isToday = AppUtil.instance.isToday(notificationMetadataModel.getTimeVal());

        if (isToday == 0) {
            holder.failureTime.setText(context.getString(R.string.time_today, AppUtil.instance.epocToforShort(notificationMetadataModel.getTimeVal())));
        } else if (isToday == 1) {
            holder.failureTime.setText(context.getString(R.string.time_yesterday, AppUtil.instance.epocToforShort(notificationMetadataModel.getTimeVal())));
        } else {
            holder.failureTime.setText(AppUtil.instance.epocToDateWithTime(notificationMetadataModel.getTimeVal()));
        }
    }

    @Override
    public int getItemCount() {
        return notificationMeta.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder  {
        private RelativeLayout card;
        private VTextView failureTime;

        public ViewHolder(View itemView) {
            super(itemView);
            failureTime = itemView.findViewById(R.id.Vt_failure_time);
            card = itemView.findViewById(R.id.Rl_failure_info);
        }


    }
}
