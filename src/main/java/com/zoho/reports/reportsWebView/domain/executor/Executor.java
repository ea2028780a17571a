package com.zoho.reports.reportsWebView.domain.executor;

import com.zoho.reports.reportsWebView.domain.AbstractInteractor;

/** Runs interactors off the main thread. */
public interface Executor {
    void execute(AbstractInteractor interactor);
}
