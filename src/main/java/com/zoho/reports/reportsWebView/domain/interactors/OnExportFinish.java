package com.zoho.reports.reportsWebView.domain.interactors;

/** Marks an interactor whose end is an export; it reports through onExportfinishCallBack. */
public interface OnExportFinish {
}
