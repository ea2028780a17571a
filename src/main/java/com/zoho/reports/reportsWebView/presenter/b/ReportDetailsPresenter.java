package com.zoho.reports.reportsWebView.presenter.b;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.zoho.reports.R;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.reportsWebView.data.ViewsRepository;
import com.zoho.reports.reportsWebView.domain.executor.Executor;
import com.zoho.reports.reportsWebView.domain.executor.MainThread;
import com.zoho.reports.reportsWebView.domain.interactors.CallExport;
import com.zoho.reports.reportsWebView.domain.interactors.onExportfinishCallBack;

import java.io.File;

/**
 * The report screen's actions: its menu (refresh, share, export), the view's details from the
 * server, the export through CallExport, and back.
 */
public class ReportDetailsPresenter implements onExportfinishCallBack {
    private final ReportDetailsView view;
    private final Executor executor;
    private final MainThread mainThread;

    /** Work runs on a thread of its own; results come back on the main thread. */
    public ReportDetailsPresenter(ReportDetailsView view) {
        this.view = view;
        this.executor = interactor -> new Thread(interactor::run).start();
        Handler handler = new Handler(Looper.getMainLooper());
        this.mainThread = handler::post;
    }

    public void onBackPressed(WebView webView) {
        view.stopLoading();
        view.setPreviewResult();
        view.onRelease();
    }

    public void onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            view.loadReport();
        } else if (item.getItemId() == R.id.action_share) {
            view.openShareScreen();
        } else if (item.getItemId() == R.id.action_more) {
            view.showExportDialog();
        }
    }

    /**
     * Without a view there is nothing to show or share. A view's details are asked of the server,
     * which counts the visit; a view the server knows counts as visited here too. Signed out (a
     * sample from the login screen) there is no user to ask for them, as home skips its refresh.
     */
    public void loadViewDetails(final String viewId) {
        if (viewId == null) {
            view.showPlaceholder();
            view.hideShareOptions();
            return;
        }
        if (TextUtils.isEmpty(AppUtil.instance.getZuId())) return;
        new Thread(() -> {
            final String details = APIUtil.instance.fetchViewInfo(viewId);
            if (details != null) {
                mainThread.post(view::handleExternalVisit);
            }
        }).start();
    }

    /** format is the chosen option: IMAGE is saved as a PNG (type 1), PDF and ZIP as sent (types 2 and 3). */
    public void exportView(String format, String viewId, int viewSubType) {
        String exportFormat = format.toLowerCase();
        int type = exportFormat.equals("image") ? 1 : exportFormat.equals("pdf") ? 2 : 3;
        new CallExport(executor, mainThread, exportFormat, new ViewsRepository(), viewId, type, this).execute();
    }

    @Override
    public void onSuccessfullexport(File file, String format) {
        view.showExportSuccess(file, format);
    }

    /** CallExport reports errors on its own thread. */
    @Override
    public void onErrorExport(final String errorMsg) {
        mainThread.post(() -> view.showError(errorMsg));
    }
}
