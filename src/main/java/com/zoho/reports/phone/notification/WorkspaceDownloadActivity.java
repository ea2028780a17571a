package com.zoho.reports.phone.notification;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.reports.R;
import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.UseCaseHandler;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.domain.models.DatabaseViewModel;
import com.zoho.reports.phone.notification.UseCase.CheckIfDatabaseExist;
import com.zoho.reports.phone.notification.UseCase.FetchDatabaseView;
import com.zoho.reports.phone.util.AppUtil;

/**
 * Opens the workspace a notification names (extras dbId, dbName): its views are downloaded first
 * when none are stored, then it opens on home.
 */
public class WorkspaceDownloadActivity extends AppCompatActivity {

    private final DatabaseViewModel database = new DatabaseViewModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database.setId(getIntent().getStringExtra("dbId"));
        database.setName(getIntent().getStringExtra("dbName"));
        database.setDescription("");
        final DataSource dataSource = ReportsRepository.getInstance(this);
        UseCaseHandler.getInstance().execute(new CheckIfDatabaseExist(dataSource), new CheckIfDatabaseExist.RequestValues(database.getId()),
                new UseCase.UseCaseCallback<CheckIfDatabaseExist.ResponseValue>() {
                    @Override
                    public void onSuccess(CheckIfDatabaseExist.ResponseValue response) {
                        if (response.databaseExist()) {
                            open();
                        } else {
                            download(dataSource);
                        }
                    }

                    @Override
                    public void onError(AppError error) {
                        fail();
                    }
                });
    }

    private void download(DataSource dataSource) {
        UseCaseHandler.getInstance().execute(new FetchDatabaseView(dataSource), new FetchDatabaseView.RequestValues(database.getId()),
                new UseCase.UseCaseCallback<FetchDatabaseView.ResponseValue>() {
                    @Override
                    public void onSuccess(FetchDatabaseView.ResponseValue response) {
                        open();
                    }

                    @Override
                    public void onError(AppError error) {
                        fail();
                    }
                });
    }

    private void open() {
        AppUtil.instance.openDbExplorer(this, database);
        finish();
    }

    private void fail() {
        AppUtil.instance.showToast(getString(R.string.error_fetching_data));
        finish();
    }
}
