package com.zoho.reports.reportsWebView.domain.executor;

/** Hands results back to the main (UI) thread. */
public interface MainThread {
    void post(Runnable runnable);
}
