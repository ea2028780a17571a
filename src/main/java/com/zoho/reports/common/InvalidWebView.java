/*
 * Shows a page in a WebView, with a progress view while it loads, using the address passed in the
 * "invalid" intent extra. Leaving the screen signs the user out. onCreate sets up the layout,
 * toolbar and WebView settings, then reads the address and calls loadPage. loadPage needs a
 * network connection and sends two extra headers. Pressing back signs out and restarts the app at
 * the launcher.
 */
package com.zoho.reports.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zoho.reports.R;
import com.zoho.reports.phone.activities.BaseReportActivity;
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity;
import com.zoho.reports.phone.util.AppUtil;

import java.util.HashMap;

public class InvalidWebView extends BaseReportActivity {

    private Toolbar toolbar;
    WebView webView;
    View progressBar;
    boolean isLoaded=false;
    private String url;

    /**
     * Created when the activity is constructed, before onCreate, and handed this activity;
     * onCreate attaches it to the WebView.
     */
    WebViewClient webViewClient = new  InvalidWebViewClient(this);



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // On tablets the screen is locked to landscape, and this is requested before the layout is
        // set.
        if (AppUtil.instance.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invalidwebview);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        webView = (WebView) findViewById(R.id.view_detail_webview);
        progressBar = findViewById(R.id.view_detail_progress_bar);

        // The client is set before loadPage runs, so the first load already goes through it.
        webView.setWebViewClient(webViewClient);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // JavaScript is enabled, the page is laid out on a wide viewport and scaled to fit the
        // screen, and pinch zoom is allowed.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // If the extra is missing, url stays null and loadPage passes it to loadUrl as it is.
        url = getIntent().getStringExtra("invalid");
        loadPage();

    }
    private void loadPage(){
        // When offline, only a toast appears and the progress view is hidden; nothing is loaded
        // and there is no retry here.
        if(!AppUtil.isConnectedToNetwork()){
            showNoNetworkToast();
            progressBar.setVisibility(View.GONE);
            return;
        }
        // The WebView stays hidden while loading; nothing in this class makes it visible again.
        webView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        HashMap<String,String> extraHeaders =new HashMap<>();
        // The user agent is sent as a request header next to a fixed app-user-agent value; both go
        // with this one load only.
        extraHeaders.put("User-Agent", AppUtil.getUserAgent(InvalidWebView.this));
        extraHeaders.put("app-user-agent","ZohoReports_iPad_v1.0");
        webView.loadUrl(url,extraHeaders);
    }
    final void showNoNetworkToast() {
        Toast.makeText(InvalidWebView.this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
    }

    /**
     * Back signs the user out and opens sign-in (the launcher) as the only activity in a fresh
     * task, clearing everything beneath it, then closes this screen.
     */
    @Override
    public void onBackPressed() {
        // The superclass handling runs first, and the sign-out and launcher start still follow in
        // the same call.
        super.onBackPressed();
            AppUtil.instance.signout(null, false);
            Intent intent = new Intent(this, ZDLauncherActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        finish();
    }

}
