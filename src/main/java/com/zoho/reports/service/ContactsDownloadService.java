/*
 * Downloads contacts for a signed-in user on a pool thread and makes the IntentService worker wait
 * for the result, so requests are handled one at a time. The task receives the stored auth token
 * and this service as its listener. onDownloadFinished saves a completion flag in the same
 * preferences, and destroying the service cancels a running task.
 */
package com.zoho.reports.service;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.zoho.reports.a.ContactsDownloadListener;
import com.zoho.reports.a.ContactsDownloadTask;
import com.zoho.reports.utils.AuthUtil;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

public class ContactsDownloadService extends IntentService implements ContactsDownloadListener
{
    private static final String CONTACTS_DOWNLOAD_FLAG = "IsZContactsDownloadFinished";
    private ContactsDownloadTask downloadTask ;

    public ContactsDownloadService() {
        super("ContactsDownloadService");
    }

    public ContactsDownloadService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent( Intent intent) {
        if (AuthUtil.isUserSignedIn())
        {
            final SharedPreferences preferences=AuthUtil.getPreferences(this);
            // If no token is stored, an empty string is passed to the task.
            final String authToken=preferences.getString("authtoken", "");
            downloadTask = new ContactsDownloadTask(this,authToken,this);
            downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            try
            {
                // get() blocks the worker thread until the task ends, which keeps onHandleIntent,
                // and so the service, running for the whole download.
                downloadTask.get();
            }catch(InterruptedException e){
                e.printStackTrace();
            }catch(ExecutionException e){
                e.printStackTrace();
            }catch (CancellationException e){
            }
        }
    }


    @Override
    public void onDownloadFinished() {
        final SharedPreferences.Editor editor=AuthUtil.getPreferences(this).edit();
        editor.putBoolean(CONTACTS_DOWNLOAD_FLAG, true);
        // commit() writes the flag synchronously before returning, so the completion flag is saved
        // once this call returns.
        editor.commit();

    }

    @Override
    public void onDestroy() {
        // Cancelling with interruption makes a pending get() throw CancellationException, which
        // onHandleIntent ignores.
        if (downloadTask!=null)
            downloadTask.cancel(true);
        super.onDestroy();
    }
}
