package com.zoho.reports.reportsWebView.presenter.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the report once its page has loaded the first time (loadReport hid it and showed the progress). */
public class DetailWebViewClient extends WebViewClient {
    private final ViewDetailsActivity activity;

    public DetailWebViewClient(ViewDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (!activity.isFirstLoad) {
            activity.isFirstLoad = true;
            activity.hideProgress();
            activity.showWebView(view);
        }
    }
}
