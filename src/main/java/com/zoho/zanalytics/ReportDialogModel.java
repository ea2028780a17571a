package com.zoho.zanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Class for report dialog model
 */
public class ReportDialogModel extends BaseObservable {

    /**
     * These hold color resource ids, not resolved colors. The getters resolve them against
     * SupportUtils' context on every call.
     */
    private int backgroundColorResId = R.color.report_dialog_background;
    private int textColorResId = R.color.report_dialog_text;
    private int tintColorResId = R.color.report_dialog_text;

    /**
     * Holder-class singleton: the instance is created on the first call, and class initialization
     * makes that thread-safe.
     */
    static ReportDialogModel getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * This function is used to set the onclick for submit button in report dialog.
     */
    public void submitReport(View view) {
        // Any exception in this sequence is logged below, and the support screen is then not
        // opened.
        try {
            // Section headers are added only for non-empty maps. Each entry becomes
            // "\nkey\nvalue", so ("OS", "14") gives "\nOS\n14".
            ArrayList<String> contextDetails = new ArrayList<String>();
            if (SupportUtils.getUserDetails().size() > 0) {
                contextDetails.add("HEADER:User Details\n");
            }
            for (Map.Entry<String, String> entry : SupportUtils.getUserDetails().entrySet()) {
                contextDetails.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            if (SupportUtils.getDeviceDetails().size() > 0) {
                contextDetails.add("HEADER:\nDevice Details\n");
            }
            for (Map.Entry<String, String> entry : SupportUtils.getDeviceDetails().entrySet()) {
                contextDetails.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            SupportUtils.setDiagnosticInfo(contextDetails);
            //To set user details for report bug
            if (SupportUtils.getAttachedLogs() == null) {
                // With no custom user detail, each list item is followed by a newline, so ["a",
                // "b"] gives "a\nb\n". A custom detail leaves the text empty.
                StringBuilder userDetail = new StringBuilder();
                for (int i = 0; i < SupportUtils.getLogLines().size(); i++) {
                    userDetail.append(SupportUtils.getLogLines().get(i));
                    userDetail.append("\n");
                }
                SupportUtils.setLogs(userDetail.toString());
            } else {
                SupportUtils.setLogs("");
            }
            // The dialog is dismissed before the screenshot is captured.
            Singleton.shakeEngine.dismissDialog();
            Bitmap bitmap = ZAnalyticsScreenCapture.captureScreenshot(Utils.getCurrentActivity());
            // The old bitmap is removed first. If the save then fails, nothing stale is left under
            // "sff"/"bitmap".
            PrefWrapper.clearStoredBitmap(Utils.getContext());
            PrefWrapper.saveBitmap(bitmap, Utils.getContext(), "bitmap", "sff");
            Intent intent = new Intent(Utils.getCurrentActivity(), SupportActivity.class);
            intent.putExtra("source", 0);
            intent.putExtra("type", 0);
            // The screen extra is the current activity's canonical class name, the same key
            // ScreenProcessor uses for activities.
            intent.putExtra("screen", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * This function is used to set the onclick for close button in report dialog.
     */
    public void onCloseClick(View view) {
        // The closed callback runs before the dialog is dismissed.
        Singleton.shakeEngine.onDialogClosed();
        Singleton.shakeEngine.dismissDialog();
    }

    /**
     * This function is used to get background drawable from resources.
     */
    @Bindable
    public Drawable getBackgroundDrawable() {
        return SupportUtils.getContext().getResources().getDrawable(backgroundColorResId);
    }

    /**
     * This function is used to get tint color from resources.
     */
    @Bindable
    public int getTintColor() {
        return SupportUtils.getContext().getResources().getColor(tintColorResId);
    }

    /**
     * This function is used to get text color from resources.
     */
    @Bindable
    public int getTextColor() {
        return SupportUtils.getContext().getResources().getColor(textColorResId);
    }

    /**
     * This function is used to set the OnClick for share option.
     */
    public void shareImage(View view) {
        // The status listener is optional; sharing proceeds without it.
        if (SupportModel.getInstance().supportStatus != null) {
            SupportModel.getInstance().supportStatus.onShare();
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // The screenshot goes through the app's file provider, readable by the app that receives it.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(SupportUtils.getContext(),
                SupportUtils.getContext().getPackageName() + ".provider", new File(SupportUtils.getScreenshotPath())));
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Utils.getCurrentActivity().startActivity(Intent.createChooser(shareIntent, "Share Image"));
    }

    /**
     * This function is used to set the background color resource.
     */
    public void setBackgroundColorResId(int backgroundColorResId) {
        // Each setter notifies only the property it changes, so bound views re-read just that
        // getter.
        this.backgroundColorResId = backgroundColorResId;
        notifyPropertyChanged(BR.backgroundDrawable);
    }

    /**
     * This function is used to set the tint color resource.
     */
    public void setTintColorResId(int tintColorResId) {
        this.tintColorResId = tintColorResId;
        notifyPropertyChanged(BR.tintColor);
    }

    /**
     * Sets all three ids at once and notifies each bound property.
     */
    void setColors(int backgroundColorResId, int textColorResId, int tintColorResId) {
        this.backgroundColorResId = backgroundColorResId;
        this.textColorResId = textColorResId;
        this.tintColorResId = tintColorResId;
        notifyPropertyChanged(BR.backgroundDrawable);
        notifyPropertyChanged(BR.tintColor);
        notifyPropertyChanged(BR.textColor);
    }

    /**
     * This function is used to set the text color resource.
     */
    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
        notifyPropertyChanged(BR.textColor);
    }

    private static class SingletonHelper {
        private static final ReportDialogModel INSTANCE = new ReportDialogModel();
    }
}
