package com.zoho.zanalytics;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

/**
 * Send button handler. It replaces the dialog's default dismiss, so the dialog stays open when
 * input is rejected.
 */
class ShakeDialogModel$3 implements View.OnClickListener {
    final EditText feedbackText;
    final Switch emailSwitch;
    final UInfo userInfo;
    final ShakeDialogModel dialogModel;

    ShakeDialogModel$3(ShakeDialogModel dialogModel, EditText feedbackText, Switch emailSwitch, UInfo userInfo) {
        this.dialogModel = dialogModel;
        this.feedbackText = feedbackText;
        this.emailSwitch = emailSwitch;
        this.userInfo = userInfo;
    }

    @Override
    public void onClick(View view) {
        // Offline or blank input only shows a toast and leaves the dialog and text in place.
        if(Utils.isNetworkConnected()) {
            if (feedbackText.getText() != null && !feedbackText.getText().toString().trim().equals(""))
            {
                // Toast duration 0 is Toast.LENGTH_SHORT.
                Toast.makeText(Utils.getCurrentActivity(), "Sending feedback", 0).show();
                try {
                    String s = feedbackText.getText().toString();
                    if (s != null && !s.trim().isEmpty()) {
                        ShakeDialogModel$SendThread st = new ShakeDialogModel$SendThread(dialogModel, s, Utils.getCurrentActivity());
                        st.setSource(dialogModel.source);
                        // Account id and email are attached only when the email switch is on, and
                        // each only when non-empty.
                        if(emailSwitch.isChecked()){
                            if(userInfo != null) {
                                if (userInfo.getUserId() != null && !userInfo.getUserId().equals(""))
                                    st.setAccountId(userInfo.getUserId());
                                if (userInfo.getEmail() != null && !userInfo.getEmail().equals(""))
                                    st.setEmail(userInfo.getEmail());
                            }
                        }
                        // The upload runs on its own thread, and the dialog closes at once without
                        // waiting for the result.
                        st.start();

                        ((InputMethodManager)Utils.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShakeForFeedbackEngine.dialog.getWindow().getDecorView().getWindowToken(), 0);
                        ShakeForFeedbackEngine.dialog.dismiss();
                    } else {
                        ((InputMethodManager)Utils.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShakeForFeedbackEngine.dialog.getWindow().getDecorView().getWindowToken(), 0);
                        ShakeForFeedbackEngine.dialog.dismiss();
                    }
                } catch (Exception exception) {
                    // On failure only the message is logged, and the dialog may stay open.
                    Utils.log(exception.getMessage());
                }
            } else {
                Toast.makeText(Utils.getContext(), "Enter few lines about your feedback", 0).show();
            }
        }
        else
            Toast.makeText(Utils.getContext(),"Uh oh\u2026 Looks like your internet connection is lost." ,0).show();
    }
}
