/*
 * Builds the feedback dialog. An empty image path gives the sentiment prompt, and any other path
 * gives a report dialog for that screenshot, whose path is recorded through SupportUtils. The
 * dialog and its builder are kept in ShakeForFeedbackEngine's static fields so other code, such as
 * saveScribble, can dismiss it. An open one is dismissed before the new one replaces it. Any
 * exception is printed, and no dialog is shown.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.util.TypedValue;
import android.view.LayoutInflater;

import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SentimentDialogBinding;

public class SentimentDialog  {

    public static void showSentimentDialog(String imagePath) {

        try {
            // Returns early when Singleton has no instance yet or Utils reports that a dialog
            // should not show now.
            if (Singleton.instance == null) {
                return;
            }
            if(!Utils.shouldShowDialog())
            {
                return;
            }

            if(ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
            {
                ShakeForFeedbackEngine.dialog.dismiss();
            }

            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());

            ViewDataBinding binding;
            // imagePath must not be null: isEmpty would throw, and the catch below only prints the
            // error.
            if(imagePath.isEmpty()) {
                // The stored screenshot path is cleared, so no earlier screenshot carries over
                // into this prompt.
                SupportUtils.setScreenshotPath("");

              binding =   (SentimentDialogBinding) DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.sentiment_dialog, null, false);
                if(ShakeForFeedbackEngine.themeId != -1) {
                    TypedValue typedValue = new TypedValue();
                    Utils.getCurrentActivity().getTheme().resolveAttribute(R.attr.dialogTextColor, typedValue, true);

                    ((SentimentDialogBinding)binding).titleView.setTextColor(typedValue.data);
                    ((SentimentDialogBinding)binding).subtitleView.setTextColor(typedValue.data);
                }
                ((SentimentDialogBinding)binding).setModel(new SentimentDialogModel());
            }
            else {
                SupportUtils.setScreenshotPath(imagePath);
                binding = DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.report_dialog, null, false);
                if(ShakeForFeedbackEngine.themeId != -1) {
                    TypedValue typedValue = new TypedValue();
                    Utils.getCurrentActivity().getTheme().resolveAttribute(R.attr.dialogTextColor, typedValue, true);
                    ((ReportDialogBinding)binding).messageView.setTextColor(typedValue.data);
                }
                ((ReportDialogBinding)binding).setModel(new ReportDialogModel());
                // Only the screenshot variant records an event.
                ZAnalyticsEvents.addEvent("JAnalyticsScreenShotData_INVOKED",null);

            }


            ShakeForFeedbackEngine.dialogBuilder.setView(binding.getRoot());
            ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();

            // While SentimentActivity is in front, the dialog is created and stored but not shown.
            if(!(Utils.getCurrentActivity() instanceof SentimentActivity)) {
                ShakeForFeedbackEngine.dialog.show();
            }


        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


}
