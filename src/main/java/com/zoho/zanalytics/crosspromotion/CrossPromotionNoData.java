/*
 * Holder for the single message row the adapter shows for an ErrorValueObject; setMessage writes
 * the text into its R.id.H3 TextView.
 */
package com.zoho.zanalytics.crosspromotion;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.R;

public class CrossPromotionNoData extends RecyclerView.ViewHolder {

    View rootView;

    public CrossPromotionNoData(View v) {
        super(v);
        rootView = v;
    }

    public void setMessage(String message){
        TextView msg = rootView.findViewById(R.id.H3);
        msg.setText(message);
    }

}
