package com.zoho.reports.phone.notification;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.notification.adapters.NotificationFilterListRv;

/** The tablet's filter: the category list in a popup just below the filter bar. */
public class PopUpWindowFilter implements NotificationFilterListRv.NotificationFilterRvCallBack {

    public interface PopUpCallBack {
        void onPopupFilterClick(int index);
    }

    private PopupWindow popupWindow;
    private PopUpCallBack callBack;

    /** location is the anchor's place on screen; the popup opens at its left edge, below it. */
    public void showPopupWindow(View parent, View anchor, Context context, int[] location, PopUpCallBack callBack, int selectedFilter) {
        this.callBack = callBack;
        View view = LayoutInflater.from(context).inflate(R.layout.bottomsheet_notification_view, null);
        RecyclerView recyclerView = view.findViewById(R.id.rv_share_report);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 1));
        recyclerView.setAdapter(new NotificationFilterListRv(this, context, selectedFilter));
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0], location[1] + anchor.getHeight());
    }

    @Override
    public void onFilterClick(int selectedPosition) {
        callBack.onPopupFilterClick(selectedPosition);
    }

    public void dismiss() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
}
