package com.zoho.reports.common;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the invalid-account page once it has loaded (InvalidWebView hid it and showed the progress). */
public class InvalidWebViewClient extends WebViewClient {
    private final Activity activity;

    public InvalidWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        InvalidWebView page = (InvalidWebView) activity;
        page.isLoaded = true;
        page.progressBar.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }
}
