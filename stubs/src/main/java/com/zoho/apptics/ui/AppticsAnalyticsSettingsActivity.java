// Stand-in for the analytics SDK's (not served by any registry) analytics settings screen: switches
// for sharing crash reports (with logs) and usage statistics, and whether they carry the user's
// email, saved as the SDK's tracking state. Its layout, apptics_activity_analytics_settings, comes
// with the app's resources as a library's would and is found by name; its views are looked up
// through the app's unnamed.AnalyticsSettingsViewLambda (by position: crash switch, crash group,
// logs switch, logs group, stats switch, email check box, user stats group).
package com.zoho.apptics.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.zoho.apptics.common.AppticsSettings;
import com.zoho.apptics.common.AppticsTrackingState;

import kotlin.jvm.functions.Function0;

public class AppticsAnalyticsSettingsActivity extends AppCompatActivity {

    private CompoundButton crashSwitch;
    private CompoundButton logsSwitch;
    private CompoundButton statsSwitch;
    private CompoundButton emailCheck;
    private View logsGroup;
    private View userStatsGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getResources().getIdentifier("apptics_analytics_settings_title", "string", getPackageName()));
        setContentView(getResources().getIdentifier("apptics_activity_analytics_settings", "layout", getPackageName()));
        crashSwitch = (CompoundButton) view(0);
        logsSwitch = (CompoundButton) view(2);
        logsGroup = view(3);
        statsSwitch = (CompoundButton) view(4);
        emailCheck = (CompoundButton) view(5);
        userStatsGroup = view(6);

        AppticsTrackingState state = AppticsSettings.getTrackingStatus();
        crashSwitch.setChecked(state.tracksCrashes());
        logsSwitch.setChecked(AppticsSettings.isLogsSharingEnabled());
        statsSwitch.setChecked(state.tracksUsage());
        emailCheck.setChecked(state.withPii());
        showGroups();
        CompoundButton.OnCheckedChangeListener save = (button, checked) -> {
            AppticsSettings.setTrackingStatus(AppticsTrackingState.of(
                    statsSwitch.isChecked(), crashSwitch.isChecked(), emailCheck.isChecked()));
            AppticsSettings.setLogsSharingEnabled(logsSwitch.isChecked());
            showGroups();
        };
        for (CompoundButton button : new CompoundButton[]{crashSwitch, logsSwitch, statsSwitch, emailCheck}) {
            button.setOnCheckedChangeListener(save);
        }
    }

    /** Logs go with crash reports; the email choice matters only while something is shared. */
    private void showGroups() {
        logsGroup.setVisibility(crashSwitch.isChecked() ? View.VISIBLE : View.GONE);
        userStatsGroup.setVisibility(crashSwitch.isChecked() || statsSwitch.isChecked() ? View.VISIBLE : View.GONE);
    }

    private View view(int position) {
        try {
            Function0<?> lookup = (Function0<?>) Class.forName("unnamed.AnalyticsSettingsViewLambda")
                    .getConstructor(AppticsAnalyticsSettingsActivity.class, int.class)
                    .newInstance(this, position);
            return (View) lookup.invoke();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The app holds no settings view lookup", e);
        }
    }
}
