package com.zoho.reports.reportsWebView.domain.interactors;

import java.io.File;

/** The end of an export: the saved file and its format, or the server's error message. */
public interface onExportfinishCallBack {
    void onSuccessfullexport(File file, String format);

    void onErrorExport(String errorMsg);
}
