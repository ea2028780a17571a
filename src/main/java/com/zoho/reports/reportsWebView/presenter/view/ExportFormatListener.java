package com.zoho.reports.reportsWebView.presenter.view;

import android.content.DialogInterface;

/** The export dialog's choice: the format's text becomes the export's name, and the export runs. */
public class ExportFormatListener implements DialogInterface.OnClickListener {
    private final ViewDetailsActivity activity;
    private final CharSequence[] options;

    public ExportFormatListener(ViewDetailsActivity activity, CharSequence[] options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.exportName = options[which].toString();
        dialog.dismiss();
        activity.runExportTask();
    }
}
