package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

/**
 * Backs the shake dialog layout. It supplies colors for binding and click handlers that replace
 * the shared engine dialog with the next screen.
 */
public class ShakeDialogModel {

    public int getTitleColor() {

        return Utils.getContext().getResources().getColor(R.color.title_color);
    }

    public int getDividerColor() {
        return Utils.getContext().getResources().getColor(R.color.divider_color);
    }

    public int getButtonColor() {
        return Utils.getContext().getResources().getColor(R.color.button_color);
    }
    
    public Drawable getAccentDrawable() {

        return Utils.getContext().getResources().getDrawable(R.color.accent_color);
    }

    int source = 0;

    public void showFeedbackDialog(View view) {

        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
            ShakeForFeedbackEngine.dialog.dismiss();

        LayoutInflater li = LayoutInflater.from(Utils.getContext());
        View promptsView = li.inflate(R.layout.feedback_prompt, null);

        // -1 means no theme is configured, so the builder uses the activity's default.
        if(ShakeForFeedbackEngine.dialogTheme != -1)
            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity(), ShakeForFeedbackEngine.dialogTheme);
        else
            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());

        final EditText feedbackText = (EditText) promptsView.findViewById(R.id.feedback_text);
        // -1 means unset, so the layout's own text color stays.
        if(ShakeForFeedbackEngine.textColor != -1)
            feedbackText.setTextColor(ShakeForFeedbackEngine.textColor);


        final View emailLayout = promptsView.findViewById(R.id.email_layout);
        final TextView emailTextView = (TextView) promptsView.findViewById(R.id.email_text);
        final Switch emailSwitch = (Switch) promptsView.findViewById(R.id.email_switch);

        final UInfo userInfo = BasicInfo.getUserInfo();

        if(userInfo != null){
            // The email row appears only for a non-empty address that matches
            // Patterns.EMAIL_ADDRESS. The switch then starts checked.
            if(userInfo.getEmail() != null && !userInfo.getEmail().equals("") && Patterns.EMAIL_ADDRESS.matcher(userInfo.getEmail()).matches()) {
                emailLayout.setVisibility(View.VISIBLE);
                emailTextView.setText(userInfo.getEmail());
                emailSwitch.setChecked(true);
            }
        }

        ShakeForFeedbackEngine.dialogBuilder.setView(promptsView);
        feedbackText.addTextChangedListener(new ShakeDialogModel$1(this));


        // Setup a dialog window
        ShakeForFeedbackEngine.dialogBuilder.setPositiveButton("Send", null);

        ShakeForFeedbackEngine.dialogBuilder
                .setNegativeButton("Cancel", new ShakeDialogModel$2(this));

        // Create an alert dialog and display the dialog.
        ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();
        ShakeForFeedbackEngine.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ShakeForFeedbackEngine.dialog.show();

        // Send starts disabled. ShakeDialogModel$1 enables it once the text has a non-blank
        // character.
        ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new ShakeDialogModel$3(this, feedbackText, emailSwitch, userInfo));
    }

    public void openScreenshotEditor(View view){
        try {

            if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
                ShakeForFeedbackEngine.dialog.dismiss();


            // Captures the current activity's window content into a bitmap for
            // ShakeForFeedbackActivity.
            View v = Utils.getCurrentActivity().getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            // The copy is made before the cache is turned off, because disabling it can drop the
            // cached bitmap.
            Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            PrefWrapper.saveBitmap(bm, Utils.getCurrentActivity(), "bitmap", "sff");
            Intent intent = new Intent(Utils.getCurrentActivity(),
                    ShakeForFeedbackActivity.class);
            // Tells the editor which screen the capture came from.
            intent.putExtra("from_activity", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    public void disableShake(View view){
        // Acts only while the dialog is open. The disable listener runs before the dialog is
        // dismissed.
        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing()) {
            ShakeForFeedback.disableShakeToFeedback();
            ShakeForFeedbackOnDisableListener onDisableListener = Singleton.shakeEngine.getOnDisableListener();
            if (onDisableListener != null)
                onDisableListener.onDisable();
            ShakeForFeedbackEngine.dialog.dismiss();
        }
    }

    public void dismissDialog(View view){
        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
            ShakeForFeedbackEngine.dialog.dismiss();
    }
}
