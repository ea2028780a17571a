/*
 * Shows the promoted apps in a RecyclerView built in code. onCreate fetches the list on a
 * two-thread pool and hands the result to the adapter on the UI thread. getCachedBitmap,
 * createImageFetchRunnable and executeImageFetch serve logos: a download runs on the same pool, is
 * cached by URL and is announced to the row's handler. A tap goes to onAppActionClicked, and
 * onDestroy stops the pool.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.LruCache;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.crosspromotion.AppItemDivider;
import com.zoho.zanalytics.crosspromotion.CrossPromotionAdapter;
import com.zoho.zanalytics.crosspromotion.CrossPromotionImageFetchHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows the apps the app promotes, each with Open (installed) or Install; logos are fetched in the
 * background and kept for the activity's life.
 */
public class AppticsCrossPromotionActivity extends AppCompatActivity {
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    /**
     * LruCache counts entries here, so at most 32 logos are kept and the least recently used is
     * dropped first.
     */
    private final LruCache<String, Bitmap> logos = new LruCache<>(32);
    RecyclerView list;
    CrossPromotionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.addItemDecoration(new AppItemDivider());
        setContentView(list);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final AppticsCrossPromotion.AppsFetchResult result = AppticsCrossPromotion.fetchApps();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The first result creates the adapter; an existing one is given the
                        // result instead.
                        if (adapter == null) {
                            adapter = new CrossPromotionAdapter(AppticsCrossPromotionActivity.this, result);
                            list.setAdapter(adapter);
                        } else {
                            adapter.updateItems(result);
                        }
                    }
                });
            }
        });
    }

    public Bitmap getCachedBitmap(String url) {
        // LruCache rejects null keys, so a null URL is answered with null before the lookup.
        return url == null ? null : logos.get(url);
    }

    /**
     * Downloads the logo, keeps it and hands it to the row's handler (message 1, tagged with key).
     */
    public Runnable createImageFetchRunnable(final String url, final String key, final CrossPromotionImageFetchHandler handler) {
        return new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap logo = BitmapFactory.decodeStream(in);
                    // An image that cannot be decoded is neither cached nor sent, so the row keeps
                    // whatever it showed.
                    if (logo == null) {
                        return;
                    }
                    logos.put(url, logo);
                    // The message's what is 1 and its obj the bitmap; the key in its data tells
                    // the handler which row asked.
                    Message message = handler.obtainMessage(1, logo);
                    message.getData().putString("key", key);
                    handler.sendMessage(message);
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        };
    }

    public void executeImageFetch(Runnable request) {
        executor.execute(request);
    }

    /**
     * Opens the app when it is installed, else its store page.
     */
    public void onAppActionClicked(String appId, String packageName, String storeUrl) {
        Intent launch = null;
        try {
            // getApplicationInfo throws when the app is not installed, leaving launch null; an
            // installed app without a launch activity also yields null, so both cases open the
            // store.
            getPackageManager().getApplicationInfo(packageName, 0);
            launch = getPackageManager().getLaunchIntentForPackage(packageName);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (launch == null) {
            launch = new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl == null || storeUrl.isEmpty()
                    ? "market://details?id=" + packageName : storeUrl));
        }
        startActivity(launch);
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts a running fetch or download and drops queued ones.
        executor.shutdownNow();
        super.onDestroy();
    }
}
