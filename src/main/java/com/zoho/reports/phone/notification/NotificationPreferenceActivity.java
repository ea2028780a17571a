/*
 * Lets a signed-in user choose which kinds of notifications they get, and turn push notifications
 * on or off for this device. onCreate binds the views through init(), which seeds the switches
 * from the preference map held in AppUtil. When online on first creation, onCreate then disables
 * the switches under a loading snackbar while FetchNotificationPreferenceUC runs, and re-seeds
 * them from the same map. Category toggles write their key into that map, and a direct touch or
 * row click sends the whole map to the server through updatePreference(). The push switch instead
 * queues a PushNotificationWorkManager job. Signed-out users are sent to the launcher.
 */
package com.zoho.reports.phone.notification;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.google.android.material.snackbar.Snackbar;
import com.zoho.dashboards.zdapp.di.ZDAppHost;
import com.zoho.dashboards.zdapp.launcher.ZDLauncherActivity;
import com.zoho.dashboards.zdapp.settings.data.ZDPrivacySecurityRepositoryKt;
import com.zoho.reports.R;
import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.UseCaseHandler;
import com.zoho.reports.phone.data.ReportsRepository;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.UseCase.FetchNotificationPreferenceUC;
import com.zoho.reports.phone.notification.UseCase.UpdateNotificationPreferenceUC;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.utils.Constants;
import com.zoho.reports.utils.UserUtil;
import com.zoho.reports.workManager.PushNotificationWorkManager;
import com.zoho.vtouch.views.VTextView;

import java.util.Map;

public class NotificationPreferenceActivity extends AppCompatActivity {
    /**
     * Clickable rows that wrap the category switches; a tap on a row flips its switch through
     * segmentOnClickListener.
     */
    private LinearLayout pushNotificationSegment, groupSegment, shareSegment, scheduleSegment, accountSegment, datasyncSegment;
    private LinearLayout settingsLayout;
    /**
     * The six category switches map to string keys in AppUtil's preference map; pushNotification
     * is handled apart, by notification().
     */
    private Switch group,share,schedule,account,pushNotification,comment,datasync;
    private CoordinatorLayout main;
    /**
     * syncing is rebuilt on each fetch, while noConnection is built once in onCreate, after init()
     * has already run.
     */
    private Snackbar syncing,noConnection;
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tablet orientation lock is requested before any layout is inflated.
        if (AppUtil.instance.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (UserUtil.instance.isUserSigned()) {
            // The theme has to be set before setContentView so that the inflated views pick it up.
            setTheme(AppUtil.instance.getTheme());
            setContentView(R.layout.activity_notification_preference);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setTitle(getResources().getString(R.string.settings_notifications));
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // init() must run before the lines below, because they use settingsLayout,
            // pushNotificationSegment and main, which it assigns.
            init();
            // Only appMode() 1 shows the push switch row and the system-settings row; any other
            // value hides both.
            if (AppUtil.instance.appMode() == 1) {
                settingsLayout.setVisibility(View.VISIBLE);
                pushNotificationSegment.setVisibility(View.VISIBLE);
            } else {
                pushNotificationSegment.setVisibility(View.GONE);
                settingsLayout.setVisibility(View.GONE);
            }
            VTextView notification_title = findViewById(R.id.notify);
            notification_title.setTypeface(Constants.robotoBold);
            // Until this line noInternet() does nothing, so offline callbacks fired during init()
            // show no snackbar.
            noConnection=Snackbar.make(main, getString(R.string.no_network_connection), Snackbar.LENGTH_SHORT);

            // The server fetch runs only when the activity is first created; a re-creation after a
            // configuration change goes to the last branch and just enables the switches.
            if(AppUtil.isConnectedToNetwork()&&savedInstanceState == null)
            {
                showSnackBar(true);
                // The switches are locked so the user cannot toggle one while the server values
                // are still on their way.
                setEnabled(false);
                FetchNotificationPreferenceUC fetchNotificationPreference=new FetchNotificationPreferenceUC(ReportsRepository.getInstance(NotificationPreferenceActivity.this));
                FetchNotificationPreferenceUC.RequestValues requestValues=new FetchNotificationPreferenceUC.RequestValues(false);
                UseCaseHandler.getInstance().execute(fetchNotificationPreference, requestValues, new UseCase.UseCaseCallback<FetchNotificationPreferenceUC.ResponseValue>() {
                    @Override
                    public void onSuccess(FetchNotificationPreferenceUC.ResponseValue response) {
                         // The response object is not read; the switches are re-seeded from
                         // AppUtil's map. These setChecked calls reach onCheckedChangeListener
                         // with isPressed() false, so they change no server state. Keys with no
                         // case are ignored.
                         for (Map.Entry<String, Boolean> entry : AppUtil.getNotificationPreference().entrySet()) {
                            switch (entry.getKey()) {
                                case "notificationPrefShare":
                                    share.setChecked(entry.getValue());
                                    break;
                                case "notificationComments":
                                    comment.setChecked(entry.getValue());
                                    break;
                                case "notificationDatasync":
                                    datasync.setChecked(entry.getValue());
                                    break;
                                case "notificationPrefGroups":
                                    group.setChecked(entry.getValue());
                                    break;
                                case "notificationSchedule":
                                    schedule.setChecked(entry.getValue());
                                    break;

                                case "notificationPrefAccountActions":
                                    account.setChecked(entry.getValue());
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Both outcomes unlock the switches and dismiss the loading snackbar, so
                        // the screen is never left disabled.
                        setEnabled(true);
                        showSnackBar(false);
                    }

                    @Override

                    public void onError(AppError error) {
                        setEnabled(true);
                        showSnackBar(false);
                    }
                });

            }
            else if(!AppUtil.isConnectedToNetwork()){
                // Offline there is no fetch, and the switches are neither disabled nor re-seeded;
                // only the no-connection snackbar is requested.
                noInternet();
            }
            else
            {
                setEnabled(true);
            }
        } else {
            Intent intent = new Intent(NotificationPreferenceActivity.this, ZDLauncherActivity.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back from the launcher
            // cannot return to this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Listeners are attached before the seeding loop, so every setChecked there passes through
     * onCheckedChangeListener. Online, that only writes the same value back to the map. Offline,
     * it calls noInternet(), which is still a no-op because noConnection is null. Either way
     * isPressed() is false, so nothing is reverted or sent.
     */
    private void init() {
        pushNotificationSegment = (LinearLayout) findViewById(R.id.push_notification);
        main = (CoordinatorLayout) findViewById(R.id.main);
        settingsLayout = (LinearLayout) findViewById(R.id.notification_settings);
        shareSegment = (LinearLayout) findViewById(R.id.share_segment);
        groupSegment = (LinearLayout) findViewById(R.id.group_segment);
        scheduleSegment = (LinearLayout) findViewById(R.id.schedule_segment);
        datasyncSegment = (LinearLayout) findViewById(R.id.datasync_segment);
        accountSegment = (LinearLayout) findViewById(R.id.accounts_segment);
        pushNotification = (Switch) findViewById(R.id.switch_notification);
        // The push switch is seeded before its listener is attached, so this initial value does
        // not enqueue registration work.
        pushNotification.setChecked(ZDPrivacySecurityRepositoryKt.pushNotificationsPreference((ZDAppHost) getApplication()).isEnabled());
        shareSegment.setOnClickListener(segmentOnClickListener);
        groupSegment.setOnClickListener(segmentOnClickListener);
        scheduleSegment.setOnClickListener(segmentOnClickListener);
        // The comment row has no field; it is only needed here to attach the click listener.
        findViewById(R.id.comment_segment).setOnClickListener(segmentOnClickListener);
        accountSegment.setOnClickListener(segmentOnClickListener);
        datasyncSegment.setOnClickListener(segmentOnClickListener);
        share = (Switch) findViewById(R.id.share);
        group = (Switch) findViewById(R.id.group);
        schedule = (Switch) findViewById(R.id.schedule);
        comment=(Switch) findViewById(R.id.comment);
        datasync=(Switch) findViewById(R.id.datasync);
        account=(Switch) findViewById(R.id.account);
        share.setOnCheckedChangeListener(onCheckedChangeListener);
        group.setOnCheckedChangeListener(onCheckedChangeListener);
        schedule.setOnCheckedChangeListener(onCheckedChangeListener);
        comment.setOnCheckedChangeListener(onCheckedChangeListener);
        datasync.setOnCheckedChangeListener(onCheckedChangeListener);
        account.setOnCheckedChangeListener(onCheckedChangeListener);
        pushNotification.setOnCheckedChangeListener(onCheckedChangeListener);
        for (Map.Entry<String, Boolean> entry : AppUtil.getNotificationPreference().entrySet()) {
            switch (entry.getKey()) {
                case "notificationPrefShare":
                    share.setChecked(entry.getValue());
                    break;
                case "notificationComments":
                    comment.setChecked(entry.getValue());
                    break;
                case "notificationDatasync":
                    datasync.setChecked(entry.getValue());
                    break;
                case "notificationPrefGroups":
                    group.setChecked(entry.getValue());
                    break;
                case "notificationSchedule":
                    schedule.setChecked(entry.getValue());
                    break;

                case "notificationPrefAccountActions":
                    account.setChecked(entry.getValue());
                    break;
                default:
                    break;
            }

        }
        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system's per-app notification settings screen for this package.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName())
                        .putExtra(Settings.EXTRA_CHANNEL_ID, "");
                startActivity(intent);

            }
        });


    }



    /**
     * A row tap flips its switch programmatically. The switch itself is not pressed, so the change
     * listener stores the value but does not sync. This handler stores the key again and then
     * calls updatePreference() itself. For example, tapping the share row while share is on turns
     * it off, puts notificationPrefShare=false, and sends the full map.
     */
    private View.OnClickListener segmentOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.share_segment:
                    share.setChecked(!share.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationPrefShare", share.isChecked());

                    break;
                case R.id.group_segment:
                    group.setChecked(!group.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationPrefGroups", group.isChecked());
                    break;
                case R.id.schedule_segment:
                    schedule.setChecked(!schedule.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationSchedule", schedule.isChecked());
                    break;
                case R.id.comment_segment:
                    comment.setChecked(!comment.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationComments", comment.isChecked());
                    break;
                case R.id.datasync_segment:
                    datasync.setChecked(!datasync.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationDatasync", datasync.isChecked());
                    break;

                case R.id.accounts_segment:
                    account.setChecked(!account.isChecked());
                    AppUtil.setIndividualNotificationPreference("notificationPrefAccountActions", account.isChecked());
                    break;
            }
            updatePreference();
        }
    };
    /**
     * Fires for direct touches and for programmatic setChecked calls alike, but only when the
     * checked state actually changes. isPressed() tells the two apart. Online, it records the new
     * value and, for a touch, syncs it. Offline, it undoes a touch and shows the snackbar.
     */
    CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(AppUtil.isConnectedToNetwork()) {
                switch (buttonView.getId())
                {
                    case R.id.share:
                        AppUtil.setIndividualNotificationPreference("notificationPrefShare", isChecked);
                        break;
                    case R.id.datasync:
                        AppUtil.setIndividualNotificationPreference("notificationDatasync", isChecked);
                        break;
                    case R.id.schedule:
                        AppUtil.setIndividualNotificationPreference("notificationSchedule", isChecked);
                        break;
                    case R.id.comment:
                        AppUtil.setIndividualNotificationPreference("notificationComments", isChecked);
                        break;
                    case R.id.group:
                        AppUtil.setIndividualNotificationPreference("notificationPrefGroups", isChecked);
                        break;
                    case R.id.account:
                        AppUtil.setIndividualNotificationPreference("notificationPrefAccountActions", isChecked);
                        break;
                    // The push switch does not write to the preference map; it goes to
                    // notification() through pushNotification().
                    case R.id.switch_notification:
                        if(AppUtil.isConnectedToNetwork())
                        {
                            pushNotification(isChecked, buttonView);
                        }
                        else
                        {
                            noInternet();
                        }


                        break;
                }
                // Only a direct touch on a switch syncs here. The seeding loops in init() and in
                // the fetch callback, and row clicks, all arrive with isPressed() false.
                if(buttonView.isPressed())
                {
                    updatePreference();
                }
            }
            else
            {
                // Revert a user toggle made while offline
                if(buttonView.isPressed())
                {
                    buttonView.setChecked(!isChecked);
                }
                noInternet();

            }

        }
    };

    /**
     * Sends the whole preference map, not just the key that changed, so the server receives every
     * category each time.
     */
    private void updatePreference() {
        if(AppUtil.isConnectedToNetwork()) {
            UpdateNotificationPreferenceUC updateNotificationPreference=new UpdateNotificationPreferenceUC(ReportsRepository.getInstance(this));
            UpdateNotificationPreferenceUC.RequestValues requestValues=new UpdateNotificationPreferenceUC.RequestValues(AppUtil.getNotificationPreference());
            // Both callbacks are empty, so the user sees nothing whether the update succeeds or
            // fails.
            UseCaseHandler.getInstance().execute(updateNotificationPreference, requestValues, new UseCase.UseCaseCallback<UpdateNotificationPreferenceUC.ResponseValue>() {
                @Override
                public void onSuccess(UpdateNotificationPreferenceUC.ResponseValue response) {
                }

                @Override
                public void onError(AppError error) {

                }
            });

        }
        else
        {
            noInternet();
        }

    }

    /**
     * The button argument is not used; only the checked state is passed on.
     */
    private void pushNotification(boolean isChecked, CompoundButton buttonView) {
        notification(isChecked);
    }

    /**
     * The local registration flag is updated first; the switch state read in init() is the push
     * registrar's, which the work changes. The work needs a connected network, so WorkManager holds it until one
     * exists. Each toggle enqueues its own request under the "workspaceSync" tag; earlier ones are
     * not replaced.
     */
    private void notification(boolean isChecked) {
        AppUtil.instance.setDeviceRegisteredForPushNotification(isChecked);
        // The job reads the switch state from the "toRegister" input key.
        Data.Builder workSpaceData=new Data.Builder().putBoolean("toRegister",isChecked);
        Data inputWorkspaceData = workSpaceData.build();
        WorkManager workManager=WorkManager.getInstance(NotificationPreferenceActivity.this);
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();
        OneTimeWorkRequest workRequest=new OneTimeWorkRequest.Builder(PushNotificationWorkManager.class).addTag("workspaceSync").setInputData(inputWorkspaceData).setConstraints(constraints).build();
        workManager.enqueue(workRequest);
    }

    /** While the preferences load, a snackbar says so. */
    private void showSnackBar(boolean show)
    {
        // Each show builds a new indefinite snackbar and replaces the field, so hiding dismisses
        // only the latest one. The null check covers a hide before any show.
        if (show) {
            syncing = Snackbar.make(main, getString(R.string.vDownloadingData), Snackbar.LENGTH_INDEFINITE);
            syncing.show();
        } else if (syncing != null) {
            syncing.dismiss();
        }
    }

    /** The switches are off while the preferences load. */
    private void setEnabled(boolean enabled)
    {
        // The push switch is locked along with the six category switches.
        for (Switch view : new Switch[]{share, group, schedule, comment, datasync, account, pushNotification}) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Up in the toolbar behaves like Back. The method returns false even after handling
            // it.
            case android.R.id.home:
                super.onBackPressed();
                break;
        }

        return false;
    }
    private void noInternet()
    {
        // The null check covers calls made before onCreate builds noConnection. The isShown()
        // check keeps the same snackbar from being shown again while it is visible.
        if(noConnection != null && !noConnection.isShown())
        {
            noConnection.show();
        }
    }

}
