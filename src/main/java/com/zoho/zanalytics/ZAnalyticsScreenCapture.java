/*
 * Renders the activity's root window view into a new bitmap of its size.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws the activity's window into a bitmap.
 */
class ZAnalyticsScreenCapture {
    static Bitmap captureScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView().getRootView();
        // createBitmap rejects zero sizes, so a window not yet laid out gives a 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
