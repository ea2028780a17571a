/*
 * Holder for a section header row; setTitle looks up the R.id.b3 TextView on each call and writes
 * the header text the adapter passes in.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.R;

class CrossPromotionTitleItem extends RecyclerView.ViewHolder {

    View rootView;
    public CrossPromotionTitleItem(@NonNull View v) {
        super(v);
        rootView = v;
    }

    public void setTitle(String title){
        TextView titleText = rootView.findViewById(R.id.b3);
        titleText.setText(title);
    }

}
