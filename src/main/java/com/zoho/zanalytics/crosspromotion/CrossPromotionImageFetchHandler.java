package com.zoho.zanalytics.crosspromotion;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Puts a fetched logo (message 1) on its row's image view, unless the row now shows another app
 * (its tag is no longer the logo's key).
 */
public class CrossPromotionImageFetchHandler extends Handler {
    private final WeakReference<ImageView> logoRef;

    public CrossPromotionImageFetchHandler(ImageView logo) {
        super(Looper.getMainLooper());
        logoRef = new WeakReference<>(logo);
    }

    @Override
    public void handleMessage(Message message) {
        ImageView logo = logoRef.get();
        if (message.what == 1 && logo != null && message.getData().getString("key", "").equals(logo.getTag())) {
            logo.setImageBitmap((Bitmap) message.obj);
        }
    }
}
