/*
 * Support screen whose fragment is chosen by the "type" extra, and whose state and actions go
 * through the SupportModel singleton. onCreate applies an optional custom theme, adds ReportBug or
 * Feedback, resets SupportModel unless the intent says an instance is already present, and
 * attaches itself to the model. Picker and permission results are passed back to SupportModel or
 * end the activity. Rotation and state restore both end in finish, which also dismisses the
 * model's dialog.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.zoho.zanalytics.databinding.SupportLayoutBinding;

/**
 * Hosts either ReportBug or Feedback in container support_fragment_container. Shared support state lives in the
 * SupportModel singleton, not in this activity.
 */
public class SupportActivity extends AppCompatActivity {

    /**
     * Set only in onCreate on a fresh start with type 0 and null after recreation;
     * onRequestPermissionsResult closes the activity on a denial only when this is set.
     */
    ReportBug reportBugFragment;
    Feedback feedbackFragment;
    OtherDetails otherDetailsFragment;
    /**
     * Recorded at the end of onCreate so that onConfigurationChanged can detect a rotation.
     */
    int orientation;
    SupportLayoutBinding binding;

    @Override
    public void finish() {
        // Dismissing before super.finish means every close path, including those from
        // onConfigurationChanged and onRestoreInstanceState, also clears the model's dialog.
        SupportModel.getInstance().dismissDialog();
        super.finish();
    }

    /**
     * Handles the image picker and account picker results.
     *
     * @param requestCode 101 opens the image picker, 1 is the picked images, 23 is the account picker.
     * @param resultCode  the result code of the finished activity.
     * @param data        the returned intent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The chooser is started with code 1, so its result comes back into this method and takes
        // the next branch; multiple selection is requested only on API 18 and up.
        if (requestCode == 101) {
            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            photoPickerIntent.setType("image/*");
            photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
            if (Build.VERSION.SDK_INT >= 18) {
                photoPickerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            Intent chooser = Intent.createChooser(photoPickerIntent, "Select Picture");
            startActivityForResult(chooser, 1);
        }
        // A cancelled picker usually returns null data, which is skipped; resultCode is not
        // checked here.
        if (requestCode == 1 && data != null) {
            SupportModel.getInstance().addAttachments(data);
        }
        if (requestCode == 23) {
            SupportModel.getInstance().onAccountPickerResult(resultCode, data);
        }
    }

    /**
     * Goes back to the feedback screen from other details, or from report bug when exiting is blocked.
     */
    @Override
    public void onBackPressed() {
        Fragment curFragment = getSupportFragmentManager().findFragmentById(R.id.support_fragment_container);
        if ((curFragment instanceof OtherDetails) || (curFragment instanceof ReportBug && SupportModel.getInstance().getDontExit())) {
            SupportModel.getInstance().showFeedback();
        } else {
            super.onBackPressed();
        }
        // This runs after either branch, so afterwards a back press on ReportBug returns to the
        // feedback screen until something sets the flag to false again.
        SupportModel.getInstance().setDontExit(true);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the night bits of uiMode are kept; nothing is updated while supportStatus is null.
        int nightModeFlags = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (SupportModel.getInstance().supportStatus != null) {
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    SupportModel.getInstance().supportStatus.setUiMode(Configuration.UI_MODE_NIGHT_YES);
                    break;
                case Configuration.UI_MODE_NIGHT_NO:
                    SupportModel.getInstance().supportStatus.setUiMode(Configuration.UI_MODE_NIGHT_NO);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                    SupportModel.getInstance().supportStatus.setUiMode(Configuration.UI_MODE_NIGHT_UNDEFINED);
                    break;
            }
        }

        // Any change of orientation closes the activity instead of laying it out again.
        if (orientation != newConfig.orientation) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // -1 means no custom theme; setTheme has to come before super.onCreate and the layout
        // inflation for the theme to apply to those views.
        if (SupportModel.getInstance().customThemeRes != -1)
            setTheme(SupportModel.getInstance().customThemeRes);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.m0);
        // Fragments are added only on a fresh start, because on recreation the fragment manager
        // restores them itself; type defaults to 1, and any value other than 0 or 1 adds no
        // fragment.
        if (savedInstanceState == null) {
            Intent intent = this.getIntent();
            // type 0: report a bug, type 1: feedback
            int type = intent.getIntExtra("type", 1);
            switch (type) {
                case 0:
                    reportBugFragment = new ReportBug();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.support_fragment_container, reportBugFragment)
                            .commit();
                    break;
                case 1:
                    feedbackFragment = new Feedback();
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.support_fragment_container, feedbackFragment)
                            .commit();
                    break;
            }
        }

        // resetState clears the model's support state unless the caller passes isAlreadyPresent as
        // true.
        if (!getIntent().getBooleanExtra("isAlreadyPresent", false)) {
            SupportModel.getInstance().resetState();
        }
        SupportModel.getInstance().attachActivity(this);
        orientation = getResources().getConfiguration().orientation;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each denied permission in request 101 calls finish when the screen was opened as a bug
        // report, so several denials call it several times.
        if (requestCode == 101) {
            final int numOfRequest = permissions.length;
            for (int i = 0; i < numOfRequest; ++i) {
                String permission = permissions[i];
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    if (reportBugFragment != null)
                        finish();
                }
            }
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A restored instance closes at once instead of rebuilding the support flow.
        this.finish();
    }

    /**
     * Maps back key with toolbar button.
     */
    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed may already move to the feedback screen or finish; the superclass result
        // is then returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

}
