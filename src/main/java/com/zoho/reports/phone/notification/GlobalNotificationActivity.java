/*
 * Adds the notification list fragment once and, through the list's callback, decides what
 * selecting a notification opens. Types 6 and 14 get a detail fragment in the side container.
 * Every other type starts the workspace screen with the notification's dbId and dbName.
 */
package com.zoho.reports.phone.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.zoho.reports.R;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;

/**
 * Hosts the notification list. On a wide screen the details of a notification (its users, its
 * data-sync failures) open in a pane beside the list; a share of several views opens the workspace.
 */
public class GlobalNotificationActivity extends AppCompatActivity implements NotificationFragmentNew.NotificationFragmentCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_notification);
        // After a recreation the fragment manager restores the list fragment itself, so adding it
        // again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.notification_container, new NotificationFragmentNew()).commit();
        }
    }

    @Override
    public void nextFragment(int fragmentType, NotificationViewModel viewModel) {
        Fragment detail;
        switch (fragmentType) {
            case 6:
                detail = new NotificationUserFragment(viewModel.getNotificationMetadataModel().getUsers());
                break;
            case 14:
                detail = new NotificationDatasyncFailFragment(viewModel.getChildNotification());
                break;
            default:
                startActivity(new Intent(this, WorkspaceDownloadActivity.class)
                        .putExtra("dbId", viewModel.getDbId()).putExtra("dbName", viewModel.getDbName()));
                return;
        }
        // The container is made visible before the fragment goes in. replace swaps out whatever
        // detail was shown before, so only one detail pane exists at a time.
        findViewById(R.id.notification_detail_container).setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.notification_detail_container, detail).commit();
    }
}
