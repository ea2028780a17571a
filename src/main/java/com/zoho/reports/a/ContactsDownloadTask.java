package com.zoho.reports.a;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.zoho.reports.persistence.ZReportsContentProvider;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.utils.JAnalyticsUtil;
import com.zoho.reports.utils.ParserUtil;

import java.util.ArrayList;

/**
 * Downloads the user's contacts page by page (500 a page) with APIUtil and stores them in the
 * ZContacts table. The listener is told once every page has been stored.
 */
public class ContactsDownloadTask extends AsyncTask<Void, Void, Boolean> {
    private static final int PAGE_SIZE = 500;

    private final Context context;
    private final ContactsDownloadListener listener;

    /** authToken is the token an older version of the app saved; requests use the signed-in user's own. */
    public ContactsDownloadTask(Context context, String authToken, ContactsDownloadListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected Boolean doInBackground(Void... voids) {
        try {
            int page = 1;
            int count;
            do {
                String response = APIUtil.instance.fetchContact(page, false, null, false);
                if (TextUtils.isEmpty(response)) {
                    return false;
                }
                Object[] parsed = ParserUtil.readZohoContacts(response, false, 0, null);
                context.getContentResolver().applyBatch(ZReportsContentProvider.AUTHORITY,
                        (ArrayList<ContentProviderOperation>) parsed[0]);
                count = (Integer) parsed[1];
                page++;
            } while (count == PAGE_SIZE && !isCancelled());
            listener.onDownloadFinished();
            return true;
        } catch (Exception e) {
            JAnalyticsUtil.setNotFatalException(e);
            return false;
        }
    }
}
