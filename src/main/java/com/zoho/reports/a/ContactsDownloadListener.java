package com.zoho.reports.a;

/** Told when all contacts have been downloaded and stored. */
public interface ContactsDownloadListener {
    void onDownloadFinished();
}
