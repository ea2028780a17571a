/*
 * Shows one report in a WebView and serves as the display side of ReportDetailsPresenter. The
 * presenter receives menu, back-press and detail-loading calls, and calls back through the
 * ReportDetailsView methods here. onCreate reads the view id, database id, name, subtype and
 * shared flag from the intent, sets up the WebView and loads the report page. onCreateOptionsMenu
 * then asks the presenter for view details and hides the share actions for shared views or access
 * type "0". The fields viewModel, viewSubType, exportName and menu are shared state for the
 * export, share, preview and menu code. Export picks a format in a dialog, runs through the
 * presenter, and ends in a snackbar that can open the file.
 */
package com.zoho.reports.reportsWebView.presenter.view;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import androidx.annotation.Nullable;
import com.google.android.material.snackbar.Snackbar;
import androidx.core.content.FileProvider;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.reports.R;
import com.zoho.reports.b.ReportState;
import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.activities.BaseReportActivity;
import com.zoho.reports.phone.activities.ShareActivity;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.phone.util.UrlConstant;
import com.zoho.reports.phone.reportsMainLanding.ReportsLandingActivity;
import com.zoho.reports.reportsWebView.presenter.b.ReportDetailsPresenter;
import com.zoho.reports.reportsWebView.presenter.b.ReportDetailsView;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;

public class ViewDetailsActivity extends BaseReportActivity implements ReportDetailsView {

    private Menu menu;
    private ReportDetailsPresenter presenter;
    private String viewId, dbId, viewName;
    private int viewSubType;

    LinearLayout contentLayout;
    private RelativeLayout containerLayout;
    WebView webView;
    private View progressBar;
    View rootView;
    private boolean isShared;

    ReportViewModel viewModel;
    private Toolbar toolbar;
    /**
     * The menu code compares this with the model's access type; a match hides the share and more
     * actions, just as a shared view does.
     */
    private final String defaultId = "0";
    boolean isFirstLoad = false;

    private boolean isLoading = false;
    AlertDialog dialog = null;

    /**
     * Taken from the app-wide AppGlobal instance when the field is initialized, not from this
     * activity.
     */
    ContentResolver contentResolver = AppGlobal.instance.getContentResolver();
    Cursor cursor;
    /**
     * exportName starts empty; this class only reads it, in runExportTask.
     */
    String exportName = "";
    String[] exportFormats = null;
    String pendingFileName = null;

    /**
     * Created at construction with this activity and attached to the WebView in setupWebView.
     */
    WebViewClient webViewClient = new DetailWebViewClient(this);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_details);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rootView = findViewById(android.R.id.content);
        contentLayout = findViewById(R.id.view_detail_placeholder);
        webView = findViewById(R.id.view_detail_webview);
        progressBar = findViewById(R.id.view_detail_progress_bar);
        // Missing extras leave viewId, dbId and viewName null, viewSubType 0 and isShared false; a
        // null viewId turns into "OBJID=null" in the report URL.
        viewId = getIntent().getStringExtra("viewId");
        dbId = getIntent().getStringExtra("dbId");
        viewName = getIntent().getStringExtra("viewName");
        viewSubType = getIntent().getIntExtra("viewSubType", 0);
        isShared = getIntent().getBooleanExtra("isShared", false);
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(viewName);
        // Only the id is set here; getAccessType and getPreview later read whatever else the model
        // holds at that time.
        viewModel = new ReportViewModel();
        viewModel.setId(viewId);
        presenter = new ReportDetailsPresenter(this);
        // setupWebView must come before loadReport so the first load uses the client and the
        // JavaScript settings.
        setupWebView(webView);
        loadReport();
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the WebView before the superclass handles back, which may finish the
        // activity.
        presenter.onBackPressed(webView);
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The presenter is asked for details each time the menu is created. On the first pass
        // this.menu is still null, so a hideShareOptions call made before the assignment below
        // does nothing.
        loadViewDetails();
        getMenuInflater().inflate(R.menu.menu_view_details_activity, menu);
        // equalsIgnoreCase(null) returns false, so a model without an access type keeps share and
        // more visible unless the view is shared.
        if (isShared || defaultId.equalsIgnoreCase(viewModel.getAccessType())) {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
            if (viewId == null) {
                menu.findItem(R.id.action_refresh).setVisible(false);
            }
        }
        this.menu =menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        presenter.onOptionsItemSelected(item);
        // The presenter sees the item first; the superclass result is still returned so the
        // default handling runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupWebView(WebView webView) {
        webView.setWebViewClient(webViewClient);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);
    }

    @Override
    public void showWebView(WebView webView) {
        webView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideWebView(WebView webView) {
        webView.setVisibility(View.GONE);
    }

    @Override
    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void showNoNetworkToast() {
        Toast.makeText(this, getString(R.string.no_network_connection), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void loadReport() {
        // When offline, a toast shows and progress is hidden; the WebView keeps its visibility and
        // nothing loads.
        if (!AppUtil.isConnectedToNetwork()) {
            showNoNetworkToast();
            hideProgress();
            return;
        }

        hideWebView(webView);
        showProgress();
        HashMap<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("User-Agent", AppUtil.getUserAgent(ViewDetailsActivity.this));
        extraHeaders.put("app-user-agent", "ZohoReports_iPad_v1.0");
        if (TextUtils.isEmpty(AppUtil.instance.getZRAuthKey()) && !TextUtils.isEmpty(AppUtil.instance.getZuId())) {
            // The page needs the user's key: the server's, else a new one, kept where getZRAuthKey reads it.
            // Signed out (a sample from the login screen) there is no user to ask for one.
            new Thread(() -> {
                // The key calls run on a new thread so the main thread is not blocked.
                String key = APIUtil.instance.fetchZRAuthKey();
                // TextUtils.isEmpty treats null like "", so either a null or an empty fetch result
                // falls back to createZRAuthKey.
                AppUtil.instance.setZRAuthKey(TextUtils.isEmpty(key) ? APIUtil.instance.createZRAuthKey() : key);
                // WebView calls must run on the UI thread. The URL is built only after the key is
                // stored, so it carries the new key; extraHeaders is the same map built above.
                runOnUiThread(() -> webView.loadUrl(buildReportUrl(viewId), extraHeaders));
            }).start();
            return;
        }
        String url = buildReportUrl(viewId);
        webView.loadUrl(url, extraHeaders);
    }

    @Override
    public String buildReportUrl(String viewId) {
        // Every URL build resets isFirstLoad to false.
        isFirstLoad = false;
        // Example: viewId "123" gives the analytics server's URL + "/" +
        // "ZDBDataSheetView.cc?OBJID=123&STANDALONE=true&REMTOOLBAR=true&ZDB_THEME_NAME=grey&zrauthkey="
        // + key. viewId is not encoded, and a null id becomes "OBJID=null".
        return UrlConstant.analyticsUrl + "/ZDBDataSheetView.cc?OBJID=" + viewId + "&STANDALONE=true&REMTOOLBAR=true" +
                "&ZDB_THEME_NAME=grey&zrauthkey=" + AppUtil.instance.getZRAuthKey();
    }

    @Override
    public void showExportSuccess(File file, String exportName) {
        // LENGTH_INDEFINITE keeps the snackbar up until it is dismissed; its Open action hands the
        // file and export name to ExportSnackbarListener.
        final Snackbar snackbar = Snackbar.make(rootView,
                "Reports exported Successfully!", Snackbar.LENGTH_INDEFINITE)
                .setAction("Open", new ExportSnackbarListener(ViewDetailsActivity.this, file, exportName));
        snackbar.setBackgroundTint(getResources().getColor(R.color.primary));

        View view = snackbar.getView();
        // The message view is looked up by the snackbar_text id and coloured white against the
        // primary tint.
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        snackbar.show();
    }

    @Override
    public void showError(String message) {
        // Errors use LENGTH_LONG, so they close by themselves, on a red tint with white text.
        Snackbar snackbar = Snackbar.make(rootView, message, Snackbar.LENGTH_LONG);
        snackbar.setBackgroundTint(Color.RED);
        View view = snackbar.getView();
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        text.setTextColor(Color.WHITE);
        snackbar.show();
    }

    /**
     * Only this.viewId changes. viewModel keeps the id set in onCreate, and exportView,
     * setPreviewResult and openLandingPage read that id.
     */
    public void loadView(String viewId) {
        this.viewId = viewId;
        loadReport();
    }

    public void openFile(File file_obj){
        // The authority is the package name plus ".provider"; it must match a FileProvider
        // declared in the manifest, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(ViewDetailsActivity.this, getApplicationContext().getPackageName() + ".provider", file_obj);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The type is picked by substring: "report.pdf" gives application/pdf, and "chart.png" or
        // "chart.jpeg" gives image/jpeg. Any other name sets neither data nor type.
        if (file_obj.toString().contains(".pdf")) {
            intent.setDataAndType(uri, "application/pdf");
        }
        else if (file_obj.toString().contains(".jpg") || file_obj.toString().contains(".jpeg") || file_obj.toString().contains(".png")) {
            intent.setDataAndType(uri, "image/jpeg");
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The read grant lets the app that opens the content URI read the file.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(intent);
    }


    @Override
    public void setPreviewResult() {
        // A result is set only when the model holds a preview; otherwise the caller gets the
        // default result.
        if (viewModel.getPreview() != null) {
            Intent intent = new Intent();
            intent.putExtra("preview", viewModel.getPreview());
            intent.putExtra("viewId", viewModel.getId());
            // These are a quarter of the WebView's current pixel width and height, e.g. 1080 gives
            // 270. They are 0 before layout.
            intent.putExtra("viewWidth", webView.getWidth() / 4);
            intent.putExtra("viewHeight", webView.getHeight() / 4);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    @Override
    public void showPlaceholder() {
        // The title is cleared as well, so the placeholder shows without the view name.
        hideProgress();
        hideWebView(webView);
        contentLayout.setVisibility(View.VISIBLE);
        ((TextView) toolbar.findViewById(R.id.action_bar_title)).setText(null);
    }

    @Override
    public void hidePlaceholder() {
        contentLayout.setVisibility(View.GONE);
        showWebView(webView);
    }

    @Override
    public void loadViewDetails() {
        presenter.loadViewDetails(viewId);
    }

    @Override
    public void hideShareOptions() {
        // Before onCreateOptionsMenu has run, menu is null and this does nothing.
        if (null!=menu) {
            menu.findItem(R.id.action_share).setVisible(false);
            menu.findItem(R.id.action_more).setVisible(false);
            if (viewId == null) {
                menu.findItem(R.id.action_refresh).setVisible(false);
            }
        }
    }

    @Override
    public void showExportDialog() {
        CharSequence[] options;
        // Subtype 7 offers two formats, PDF and ZIP; every other subtype, including the default 0,
        // also offers IMAGE.
        if (viewSubType == 7)
            options = new CharSequence[]{"PDF", "ZIP"};
        else
            options = new CharSequence[]{"PDF", "IMAGE", "ZIP"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Export as");
        // The -1 means no item is preselected; the listener gets the same array, so the chosen
        // index maps to these labels.
        builder.setSingleChoiceItems(options, -1, new ExportFormatListener(this, options));
        dialog = builder.create();
        dialog.show();
    }

    @Override
    public void exportView(String pdfName, int viewSubType) {
        // This sends the model's id, not the viewId field, along with the given name and subtype.
        presenter.exportView(pdfName, viewModel.getId(), viewSubType);
    }

    @Override
    public void runExportTask() {
        exportView(exportName, viewSubType);
    }

    @Override
    public void openLandingPage() {
        Intent back = new Intent(this, ReportsLandingActivity.class);
        // The landing screen is flagged as an external visit; when the model has no id it also
        // gets status false.
        back.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        back.putExtra("isExternalUrl", true);
        if (viewModel.getId() == null)
            back.putExtra("status",false);
        startActivity(back);
    }

    @Override
    public void openShareScreen() {
        //check for network
        if (!AppUtil.isConnectedToNetwork()) {
            showNoNetworkToast();
            return;
        }
        // The share screen is started with the application context and receives the view's name,
        // both ids and the subtype.
        Intent intent = new Intent(AppGlobal.instance, ShareActivity.class);
        intent.putExtra("viewName", viewName);
        intent.putExtra("viewId", viewId);
        intent.putExtra("dbId", dbId);
        intent.putExtra("viewSubType", viewSubType);
        startActivity(intent);
    }

    @Override
    public void showAlert(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(AppUtil.instance.formatMessage(message));
        builder.setPositiveButton(R.string.alert_ok, null);
        builder.create().show();
    }

    @Override
    public void stopLoading() {
        // The null check lets the presenter call this even when no WebView was found.
        if (webView != null)
            webView.stopLoading();
    }

    @Override
    public void onRelease() {

    }

    @Override
    public void handleExternalVisit() {
        // A shared view opened a second time returns to the landing screen
        if (isShared) {
            // visitStatus is a static value shared by the whole process, not stored per view, so
            // it must be non-null here. The first shared view records its visit time and marks it
            // visited, and any later shared view then returns to the landing screen and closes.
            if (ReportState.visitStatus.equals("visited")) {
                Intent intent = new Intent(this, ReportsLandingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isExternalUrl", true);
                startActivity(intent);
                finish();
            }
            else {
                CursorUtil.instance.saveVisitTime(viewId, Calendar.getInstance().getTimeInMillis());
                ReportState.visitStatus = "visited";
            }
        }
    }
}
