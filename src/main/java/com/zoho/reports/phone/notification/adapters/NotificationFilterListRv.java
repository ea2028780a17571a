/*
 * Shows a fixed list of seven notification filter categories, each row with a label and an icon,
 * and reports which row is tapped. A row's label and icon come from two parallel arrays indexed by
 * the adapter position, and the public constants name those same positions. The row given by
 * selectedFilter is drawn highlighted. Taps restyle rows directly through previousText and pass
 * the position to NotificationFilterRvCallBack.
 */
package com.zoho.reports.phone.notification.adapters;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.utils.Constants;
import com.zoho.vtouch.views.VTextView;

public class NotificationFilterListRv extends RecyclerView.Adapter<NotificationFilterListRv.ViewHolder> {

    /**
     * Each constant equals the row position of its category in filterList and image, and is the
     * value passed to onFilterClick when that row is tapped.
     */
    public static final int ALL = 0;
    public static final int SHARED = 1;
    public static final int ALERT = 2;
    public static final int COMMENTS = 3;
    public static final int WARNING = 4;
    public static final int DATASYNC = 5;
    public static final int ACCOUNT = 6;
    private NotificationFilterRvCallBack callBack;
    private Context context;
    /**
     * filterList and image must keep the same length and the same order as the constants above.
     * getItemCount uses filterList's length, so a shorter image array would throw on binding.
     */
    private int[] filterList = new int[]{R.string.notifications_category_all, R.string.notifications_category_shared, R.string.notifications_category_alert, R.string.notifications_category_comments, R.string.notifications_category_warning, R.string.notifications_category_datasync,R.string.notifications_category_account};
    private int[] image = new int[]{R.drawable.notification_type_all, R.drawable.notification_type_share, R.drawable.notification_type_alert, R.drawable.notification_type_comment, R.drawable.notification_type_warning, R.drawable.data_sync, R.drawable.account};
    /**
     * Position drawn highlighted by onBindViewHolder; it is set only by the constructor.
     */
    private int selectedFilter;


    private VTextView previousText = null;

    public NotificationFilterListRv(NotificationFilterRvCallBack selectedPosition,Context context,int selectedFilter) {
        this.callBack = selectedPosition;
        this.context=context;
        this.selectedFilter=selectedFilter;
    }

    private int selectedPosition = -1;


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_notification_filter_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.text.setText(filterList[position]);
        holder.imageView.setImageResource(image[position]);
        // previousText is set to the text view of the preselected row whenever that row is bound;
        // a click resets whatever it holds to grey and regular.
        if (position == selectedFilter) {
            previousText = holder.text;
        }

        // Both branches set every style because holders are recycled. Without the else branch, a
        // row reused from the highlighted one would keep the theme colour, tint and medium
        // typeface.
        if(position==selectedFilter){
            holder.text.setTextColor(AppUtil.instance.getThemeColor(context,R.attr.themePrimary));
            ImageViewCompat.setImageTintList(holder.imageView, ColorStateList.valueOf(AppUtil.instance.getThemeColor(context,R.attr.themePrimary)));
            holder.text.setTypeface(Constants.robotoMedium);
        }else{
            holder.text.setTextColor(context.getResources().getColor(R.color.grey_7));
            ImageViewCompat.setImageTintList(holder.imageView, ColorStateList.valueOf(context.getResources().getColor(R.color.grey_7)));
            holder.text.setTypeface(Constants.robotoRegular);
        }
        // Each bind replaces the old listener with a new one that captures this bind's position,
        // so a recycled holder reports its current row.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousText.setTextColor(context.getResources().getColor(R.color.grey_7));
                previousText.setTypeface(Constants.robotoRegular);
                selectedPosition = position;
                holder.text.setTextColor(AppUtil.instance.getThemeColor(context,R.attr.themePrimary));
                holder.text.setTypeface(Constants.robotoMedium);
                previousText = holder.text;
                // The callback runs after the restyle and receives the tapped position, which
                // matches one of the constants ALL to ACCOUNT.
                callBack.onFilterClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return filterList.length;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private VTextView text;
        private ImageView imageView;
        private RelativeLayout card;

        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_reply_icon);
            text = itemView.findViewById(R.id.tv_reply_comment_detail);
            card = itemView.findViewById(R.id.card);
        }
    }

    public interface NotificationFilterRvCallBack {
        void onFilterClick(int selectedPosition);
    }
}
