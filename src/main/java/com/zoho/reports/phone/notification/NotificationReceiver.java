/*
 * Handles a notification's action broadcasts: it parses the notification JSON from the intent,
 * picks reply or like from the extras, and sends the request on a new thread because the
 * repository blocks. The shared callback removes the system notification on success and shows an
 * error toast on failure.
 */
package com.zoho.reports.phone.notification;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.RemoteInput;

import com.zoho.reports.R;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.utils.JAnalyticsUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Like and Reply actions of a comment notification (NotificationUtil): sends the like or the
 * typed reply to the server, then takes the notification (extra nId) away.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        final JSONObject notification;
        try {
            // A missing extra becomes the text "null", which JSONObject rejects, so an intent
            // without json ends here with a non-fatal log and no request.
            notification = new JSONObject(String.valueOf(intent.getStringExtra("json")));
        } catch (JSONException e) {
            JAnalyticsUtil.setNotFatalException(e);
            return;
        }
        // 0 when the extra is absent; on success the callback cancels whichever notification has
        // this id.
        final int nId = intent.getIntExtra("nId", 0);
        final DataSource dataSource = ReportsRepository.getInstance(context);
        final DataSource.StringCallBack done = new DataSource.StringCallBack() {
            @Override
            public void onSuccess(String response) {
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(nId);
            }

            @Override
            public void onError(AppError error) {
                AppUtil.instance.showToast(context.getString(R.string.error_fetching_data));
            }
        };
        // The reply check comes first, so an intent that carries both the reply and the like
        // markers is treated as a reply.
        if (intent.getIntExtra(NotificationUtil.KEY_INTENT_REPLY, 0) == NotificationUtil.REQUEST_CODE_REPLY) {
            Bundle input = RemoteInput.getResultsFromIntent(intent);
            final CharSequence reply = input == null ? null : input.getCharSequence(NotificationUtil.NOTIFICATION_REPLY);
            // An empty or absent reply sends nothing and leaves the notification in place.
            if (!TextUtils.isEmpty(reply)) {
                // onReceive returns at once; the request and its callback both run on this new
                // thread.
                new Thread(() -> dataSource.replyToComment(notification, reply.toString(), done)).start();
            }
        } else if (intent.getIntExtra(NotificationUtil.KEY_INTENT_LIKE, 0) == NotificationUtil.REQUEST_CODE_LIKE) {
            new Thread(() -> dataSource.likeComment(notification, done)).start();
        }
    }
}
