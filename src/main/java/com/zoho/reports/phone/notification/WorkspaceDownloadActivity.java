package com.zoho.reports.phone.notification;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zoho.reports.phone.activities.AppBaseActivity;
import com.zoho.reports.phone.domain.models.ReportViewModel;
import com.zoho.reports.phone.util.APIUtil;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.reportsWebView.presenter.view.ViewDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A workspace's views (extras dbId, dbName): the stored ones at once, then those downloaded from
 * the server; a view opens in the report web view.
 */
public class WorkspaceDownloadActivity extends AppBaseActivity {
    private final List<ReportViewModel> views = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String dbId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbId = getIntent().getStringExtra("dbId");
        setTitle(getIntent().getStringExtra("dbName"));
        ListView list = new ListView(this);
        list.setId(android.R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ReportViewModel report = views.get(position);
            startActivity(new Intent(this, ViewDetailsActivity.class).putExtra("viewId", report.getId())
                    .putExtra("viewName", report.getName()).putExtra("dbId", dbId).putExtra("viewSubType", report.getSubType()));
        });
        setContentView(list);
        showViews();
        new Thread(() -> {
            APIUtil.instance.fetchFoldersAndViews(dbId);
            runOnUiThread(this::showViews);
        }).start();
    }

    private void showViews() {
        views.clear();
        views.addAll(CursorUtil.instance.getReportViews(dbId));
        adapter.clear();
        for (ReportViewModel view : views) {
            adapter.add(view.getName());
        }
    }
}
