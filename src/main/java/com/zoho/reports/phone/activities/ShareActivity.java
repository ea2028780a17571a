package com.zoho.reports.phone.activities;

import android.content.Intent;
import android.os.Bundle;

import com.zoho.reports.phone.util.UrlConstant;

/**
 * The share screen of a view (extras viewName, viewId, dbId, viewSubType): hands the view's name
 * and its link on the analytics server to the apps the user picks, then closes.
 */
public class ShareActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String viewName = getIntent().getStringExtra("viewName");
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, viewName)
                .putExtra(Intent.EXTRA_TEXT, UrlConstant.analyticsUrl + "/ZDBDataSheetView.cc?OBJID=" + getIntent().getStringExtra("viewId"));
        startActivity(Intent.createChooser(send, viewName));
        finish();
    }
}
