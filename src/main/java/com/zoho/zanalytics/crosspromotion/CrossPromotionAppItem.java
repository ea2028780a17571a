/*
 * Binds one AppItemData to an app row: title, short description, a button label taken from
 * R.string.E or R.string.B depending on whether the package is on the device, a logo, and a button
 * click routed back to the activity. The logo comes from the activity's bitmap cache when it is
 * there. Otherwise bind creates a CrossPromotionImageFetchHandler for the logo and passes a
 * runnable from the activity to executeImageFetch. The attach-state listener set in the
 * constructor removes that handler's pending work when the row leaves the window.
 */
package com.zoho.zanalytics.crosspromotion;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.AppticsCrossPromotionActivity;
import com.zoho.zanalytics.R;

import java.lang.ref.WeakReference;

class CrossPromotionAppItem extends RecyclerView.ViewHolder {

    View rootView;
    /**
     * Weak reference, so a pooled row does not keep the activity reachable; bind stops early and
     * clicks do nothing once it is cleared.
     */
    WeakReference<AppticsCrossPromotionActivity> activityRef;
    CrossPromotionImageFetchHandler imageHandler;
    /**
     * Set by each bind that misses the cache and read by the detach listener; a bind that hits the
     * cache leaves the earlier value in place.
     */
    Runnable pendingImageRequest;

    public CrossPromotionAppItem(@NonNull View v, AppticsCrossPromotionActivity activity) {
        super(v);
        rootView = v;
        activityRef = new WeakReference<>(activity);
        v.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }
            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drop pending image work for this row once it leaves the window.
                if (imageHandler != null) {
                    // Removes queued messages with what 1 and pending posts of the last runnable
                    // from imageHandler.
                    imageHandler.removeMessages(1);
                    imageHandler.removeCallbacks(pendingImageRequest);
                }

            }
        });
    }

    /**
     * Drops dots and lowercases, so "com.Example.App" becomes "comexampleapp". The same value tags
     * the logo and is passed to createImageFetchRunnable.
     */
    private String normalizePackageName(String packageName) {
        String name = packageName.replace(".", "").toLowerCase();
        return name;
    }

    private boolean isPackageInstalled(String packageName) {
        try {
            // getApplicationInfo throws when the package is absent, and any exception maps to
            // false.
            rootView.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }


    public void bind(final AppItemData item){
        TextView title = rootView.findViewById(R.id.I);
        TextView shortDescription = rootView.findViewById(R.id.G);
        Button btnOpen = rootView.findViewById(R.id.f);
        ImageView logo = rootView.findViewById(R.id.H);
        logo.setTag(normalizePackageName(item.getPackageName()));

        title.setText(item.getTitle());
        shortDescription.setText(item.getShortDescription());
        if (isPackageInstalled(item.getPackageName())) {
            btnOpen.setText(R.string.E);
            // Records the result on the item itself, so the AppItemData carries the state seen at
            // its last bind.
            item.setInstalled(true);
        } else {
            btnOpen.setText(R.string.B);
            item.setInstalled(false);
        }
        Bitmap bitmap;
        AppticsCrossPromotionActivity activity = activityRef.get();
        // The texts and button label are set before this check and still update when the activity
        // is gone; only the logo and the click listener are skipped.
        if (activity == null) {
            return;
        }
        bitmap = activity.getCachedBitmap(item.getImageUrl());
        if (bitmap == null) {
            // A fresh handler for each cache miss, tied to this row's logo view.
            imageHandler = new CrossPromotionImageFetchHandler(logo);
            pendingImageRequest = activity.createImageFetchRunnable(item.getImageUrl(), normalizePackageName(item.getPackageName()), imageHandler);
            activity.executeImageFetch(pendingImageRequest);
        } else {
            logo.setImageBitmap(bitmap);
        }


        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time rather than captured, so nothing is called once the
                // reference has been cleared.
                AppticsCrossPromotionActivity activity = activityRef.get();
                if (activity != null) {
                    activity.onAppActionClicked(item.getAppId(), item.getPackageName(), item.getStoreUrl());
                }
            }
        });

    }
}
