/*
 * Lists the calls ReportDetailsPresenter makes on the report screen; the presenter holds one and
 * drives it from menu, back and export events.
 */
package com.zoho.reports.reportsWebView.presenter.b;

import android.webkit.WebView;

import java.io.File;

/** The report screen as its presenter drives it. */
public interface ReportDetailsView {
    void setupWebView(WebView webView);

    void showWebView(WebView webView);

    void hideWebView(WebView webView);

    void showProgress();

    void hideProgress();

    void showNoNetworkToast();

    void loadReport();

    String buildReportUrl(String viewId);

    void showExportSuccess(File file, String exportName);

    /**
     * onErrorExport posts this to the main thread with the export's error message.
     */
    void showError(String message);

    void setPreviewResult();

    void showPlaceholder();

    void hidePlaceholder();

    void loadViewDetails();

    void hideShareOptions();

    void showExportDialog();

    void exportView(String pdfName, int viewSubType);

    void runExportTask();

    void openLandingPage();

    void openShareScreen();

    void showAlert(String title, String message);

    /**
     * On back, the presenter calls stopLoading, then setPreviewResult, then onRelease.
     */
    void stopLoading();

    void onRelease();

    void handleExternalVisit();
}
