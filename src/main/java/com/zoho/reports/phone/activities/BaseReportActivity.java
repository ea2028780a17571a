package com.zoho.reports.phone.activities;

import android.view.MenuItem;

/** Base of the report screens (report web view, invalid-account page): the toolbar's up arrow goes back. */
public class BaseReportActivity extends AppBaseActivity {

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
