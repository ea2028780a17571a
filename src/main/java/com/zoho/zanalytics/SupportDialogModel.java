/*
 * Data-binding model for the support prompt dialog. Its click handlers copy user and device
 * details plus log lines into SupportUtils, dismiss the shake dialog and open SupportActivity as
 * feedback or as a bug report. Its bindable getters turn stored resource ids into drawables and
 * colors. The setters store resource ids, not color values, and notify the binding so the layout
 * reads them again through the getters. One instance is shared through getInstance.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import java.util.ArrayList;
import java.util.Map;

public class SupportDialogModel extends BaseObservable {

    /**
     * Every style field holds a resource id that is looked up in SupportUtils' context each time
     * its getter runs.
     */
    private int backgroundDrawable = R.color.l0;
    private int primaryColor = R.color.f0;
    private int secondaryColor = R.color.j0;
    private int accentColor = R.color.f0;
    /**
     * Sent to SupportActivity as the "source" extra; 0 unless something else sets it.
     */
    int sourceId = 0;

    public static SupportDialogModel getInstance() {
        return SupportDialogModel.SingletonHelper.instance;
    }

    /**
     * The instance is created once, when getInstance first loads this holder class.
     */
    private static class SingletonHelper {
        private static final SupportDialogModel instance = new SupportDialogModel();
    }

    public void openFeedback(View view) {
        try {
            // Example: one user entry "email"="a" and no device details give ["HEADER:User
            // Details\n", "\nemail\na"]; each header is added only when its map is non-empty, and
            // the device header starts with a newline.
            ArrayList<String> mDiagFeilds = new ArrayList<>();
            if (SupportUtils.getUserDetails().size() > 0)
                mDiagFeilds.add("HEADER:User Details\n");
            for (Map.Entry<String, String> entry : SupportUtils.getUserDetails().entrySet()) {
                mDiagFeilds.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }

            if (SupportUtils.getDeviceDetails().size() > 0)
                mDiagFeilds.add("HEADER:\nDevice Details\n");
            for (Map.Entry<String, String> entry : SupportUtils.getDeviceDetails().entrySet()) {
                mDiagFeilds.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            SupportUtils.setDiagnosticInfo(mDiagFeilds);
            // Log lines are joined only when no logs are attached, each followed by a newline, so
            // ["a","b"] becomes "a\nb\n"; with attached logs the log text is set to empty.
            if (SupportUtils.getAttachedLogs() == null) {
                StringBuilder temp = new StringBuilder();
                for (int tempInt = 0; tempInt < SupportUtils.getLogLines().size(); ++tempInt) {
                    temp.append((String) SupportUtils.getLogLines().get(tempInt));
                    temp.append("\n");
                }
                SupportUtils.setLogs(temp.toString());
            } else {
                SupportUtils.setLogs("");
            }

            // The shake dialog is dismissed before SupportActivity starts so it does not stay open
            // on the previous screen.
            if (Singleton.shakeEngine != null) {
                Singleton.shakeEngine.dismissDialog();
            }

            Intent intent = new Intent(Utils.getCurrentActivity(), SupportActivity.class);
            intent.putExtra("source", sourceId);
            // type 1: feedback
            intent.putExtra("type", 1);
            // The current activity's canonical name is passed as "screen"; for a local or
            // anonymous class getCanonicalName returns null.
            intent.putExtra("screen", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    /**
     * Builds the same diagnostics as openFeedback but also stores a screenshot and opens
     * SupportActivity with type 0.
     */
    public void openReportBug(View view) {
        try {
            ArrayList<String> mDiagFeilds = new ArrayList<>();
            if (SupportUtils.getUserDetails().size() > 0)
                mDiagFeilds.add("HEADER:User Details\n");
            for (Map.Entry<String, String> entry : SupportUtils.getUserDetails().entrySet()) {
                mDiagFeilds.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }

            if (SupportUtils.getDeviceDetails().size() > 0)
                mDiagFeilds.add("HEADER:\nDevice Details\n");
            for (Map.Entry<String, String> entry : SupportUtils.getDeviceDetails().entrySet()) {
                mDiagFeilds.add("\n" + entry.getKey() + "\n" + entry.getValue());
            }
            SupportUtils.setDiagnosticInfo(mDiagFeilds);
            if (SupportUtils.getAttachedLogs() == null) {
                StringBuilder temp = new StringBuilder();
                for (int tempInt = 0; tempInt < SupportUtils.getLogLines().size(); ++tempInt) {
                    temp.append((String) SupportUtils.getLogLines().get(tempInt));
                    temp.append("\n");
                }
                SupportUtils.setLogs(temp.toString());
            } else {
                SupportUtils.setLogs("");
            }

            if (Singleton.shakeEngine != null) {
                Singleton.shakeEngine.dismissDialog();
            }
            // The current activity's screenshot replaces any stored bitmap before SupportActivity
            // opens.
            Bitmap mScreenshot = ZAnalyticsScreenCapture.captureScreenshot(Utils.getCurrentActivity());
            PrefWrapper.clearStoredBitmap(Utils.getContext());
            PrefWrapper.saveBitmap(mScreenshot, Utils.getContext(), "bitmap", "sff");
            Intent intent = new Intent(Utils.getCurrentActivity(), SupportActivity.class);
            intent.putExtra("source", sourceId);
            // type 0: report a bug
            intent.putExtra("type", 0);
            intent.putExtra("screen", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        } catch (Exception ex) {
            Utils.logException(ex);
        }
    }

    /**
     * Dismisses the dialog, turns shake-to-feedback off, then calls the disable listener only if
     * one is set.
     */
    public void onDismissClicked(View view) {
        Singleton.shakeEngine.dismissDialog();
        ShakeForFeedback.disableShakeToFeedback();
        ShakeForFeedbackOnDisableListener listener = Singleton.shakeEngine.getOnDisableListener();
        if (listener != null) {
            listener.onDisable();
        }
    }

    public void onCloseClicked(View view) {
        Singleton.shakeEngine.dismissDialog();
    }

    @Bindable
    public Drawable getBackgroundDrawable() {
        // The id is resolved on each binding read, so SupportUtils' context must be available
        // whenever the layout reads it.
        return SupportUtils.getContext().getResources().getDrawable(backgroundDrawable);
    }

    @Bindable
    public int getPrimaryColor() {
        return SupportUtils.getContext().getResources().getColor(primaryColor);
    }

    @Bindable
    public int getSecondaryColor() {
        return SupportUtils.getContext().getResources().getColor(secondaryColor);
    }

    @Bindable
    public int getAccentColor() {
        return SupportUtils.getContext().getResources().getColor(accentColor);
    }

    /**
     * Takes a color resource id, not a color value, because getPrimaryColor passes it to getColor.
     */
    public void setPrimaryColor(int color) {
        primaryColor = color;
        notifyPropertyChanged(BR.primaryColor);
    }

    public void setBackgroundDrawable(int drawable) {
        backgroundDrawable = drawable;
        notifyPropertyChanged(BR.backgroundDrawable);
    }

    /**
     * Sets all four ids and then notifies each property; the argument order is background,
     * secondary, accent, primary, unlike the field order.
     */
    void setStyle(int backgroundDrawable, int secondaryColor, int accentColor, int primaryColor) {
        this.backgroundDrawable = backgroundDrawable;
        this.secondaryColor = secondaryColor;
        this.accentColor = accentColor;
        this.primaryColor = primaryColor;
        notifyPropertyChanged(BR.backgroundDrawable);
        notifyPropertyChanged(BR.secondaryColor);
        notifyPropertyChanged(BR.accentColor);
        notifyPropertyChanged(BR.primaryColor);
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
        notifyPropertyChanged(BR.secondaryColor);
    }

    public void setAccentColor(int color) {
        this.accentColor = color;
        notifyPropertyChanged(BR.accentColor);
    }
}
