package com.zoho.zanalytics.crosspromotion;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class AppItemDivider extends RecyclerView.ItemDecoration {

    private int scaleForDensity(int sizeDp, Context context){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Float division keeps fractional factors. At 480 dpi, 480 / 160 = 3, so 15 dp becomes
        // 45 px. At 240 dpi the factor is 1.5.
        return Math.round(sizeDp * (metrics.densityDpi / (float) DisplayMetrics.DENSITY_DEFAULT));
    }

    // Adds bottom spacing to every item except the last one.
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (parent.getChildAdapterPosition(view) != adapter.getItemCount() - 1) {
            outRect.bottom = scaleForDensity(15, view.getContext());
        }
    }
}
