/*
 * Opens the exported file through the activity when the snackbar's action is tapped.
 */
package com.zoho.reports.reportsWebView.presenter.view;

import android.view.View;

import java.io.File;

/** The export snackbar's Open action: opens the exported file. */
public class ExportSnackbarListener implements View.OnClickListener {
    private final ViewDetailsActivity activity;
    private final File file;

    /**
     * exportName is taken but not kept; only the file reaches openFile.
     */
    public ExportSnackbarListener(ViewDetailsActivity activity, File file, String exportName) {
        this.activity = activity;
        this.file = file;
    }

    @Override
    public void onClick(View view) {
        activity.openFile(file);
    }
}
