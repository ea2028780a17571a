/*
 * Backs the shake prompt dialog. It supplies color and drawable getters for the layout, plus click
 * handlers that open a text feedback prompt, start the screenshot editor, disable shaking or just
 * close the dialog. The handlers close the dialog held in ShakeForFeedbackEngine's static field,
 * and the text prompt then puts its own dialog into that field. Text feedback passes from
 * FeedbackTextWatcher, which gates the Send button, to SendClickListener, which checks
 * connectivity and text, and then to SendThread, which builds the JSON payload and posts it off
 * the main thread.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONObject;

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

    /**
     * Copied into each SendThread as the payload's source value; nothing in this class changes it
     * from 0.
     */
    int source = 0;

    /**
     * Builds the prompt from feedback_prompt. The configured dialog theme and text color are
     * applied only when they are not -1. The user's email is shown, with its switch on, only when
     * it is non-empty and matches the email pattern; otherwise email_layout keeps the visibility
     * set in the layout.
     */
    public void showFeedbackDialog(View view) {

        if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
            ShakeForFeedbackEngine.dialog.dismiss();

        LayoutInflater li = LayoutInflater.from(Utils.getContext());
        View promptsView = li.inflate(R.layout.feedback_prompt, null);

        if(ShakeForFeedbackEngine.dialogTheme != -1)
            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity(), ShakeForFeedbackEngine.dialogTheme);
        else
            ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());

        final EditText feedbackText = (EditText) promptsView.findViewById(R.id.feedback_text);
        if(ShakeForFeedbackEngine.textColor != -1)
            feedbackText.setTextColor(ShakeForFeedbackEngine.textColor);


        final View emailLayout = promptsView.findViewById(R.id.email_layout);
        final TextView emailTextView = (TextView) promptsView.findViewById(R.id.email_text);
        final Switch emailSwitch = (Switch) promptsView.findViewById(R.id.email_switch);

        final UInfo userInfo = BasicInfo.getUserInfo();

        if(userInfo != null){
            if(userInfo.getEmail() != null && !userInfo.getEmail().equals("") && Patterns.EMAIL_ADDRESS.matcher(userInfo.getEmail()).matches()) {
                emailLayout.setVisibility(View.VISIBLE);
                emailTextView.setText(userInfo.getEmail());
                emailSwitch.setChecked(true);
            }
        }

        ShakeForFeedbackEngine.dialogBuilder.setView(promptsView);
        feedbackText.addTextChangedListener(new FeedbackTextWatcher(this));


        // Setup a dialog window
        ShakeForFeedbackEngine.dialogBuilder.setPositiveButton("Send", null);

        ShakeForFeedbackEngine.dialogBuilder
                .setNegativeButton("Cancel", new CancelClickListener(this));

        // Create an alert dialog and display the dialog.
        ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();
        // Asks for the soft keyboard to appear as soon as the dialog window gets focus.
        ShakeForFeedbackEngine.dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ShakeForFeedbackEngine.dialog.show();

        // Send starts disabled. FeedbackTextWatcher enables it once the text has a non-blank
        // character.
        ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        // Replacing the button's click handling stops it from dismissing automatically, so the
        // prompt stays open until SendClickListener closes it.
        ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new SendClickListener(this, feedbackText, emailSwitch, userInfo));
    }

    /**
     * Captures the current activity's whole window from its drawing cache and saves the bitmap
     * with PrefWrapper under fixed keys. It then starts ShakeForFeedbackActivity with the source
     * activity's class name as an extra. The bitmap is created before caching is turned off,
     * because turning it off frees the cache. Errors such as a missing current activity are
     * printed and dropped.
     */
    public void openScreenshotEditor(View view){
        try {

            if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
                ShakeForFeedbackEngine.dialog.dismiss();


            View v = Utils.getCurrentActivity().getWindow().getDecorView().getRootView();
            v.setDrawingCacheEnabled(true);
            Bitmap bm = Bitmap.createBitmap(v.getDrawingCache());
            v.setDrawingCacheEnabled(false);
            PrefWrapper.saveBitmap(bm, Utils.getCurrentActivity(), "bitmap", "sff");
            Intent intent = new Intent(Utils.getCurrentActivity(),
                    ShakeForFeedbackActivity.class);
            intent.putExtra("from_activity", Utils.getCurrentActivity().getClass().getCanonicalName());
            Utils.getCurrentActivity().startActivity(intent);
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }



    public void disableShake(View view){
        // Acts only while the dialog is showing: it turns off shake detection, notifies the
        // disable listener if one is registered, then closes the dialog.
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

    /**
     * Reads only the static dialog, not the model it holds; onTextChanged is the only callback
     * that does anything.
     */
    static class FeedbackTextWatcher implements TextWatcher {
        final ShakeDialogModel model;

        FeedbackTextWatcher(ShakeDialogModel model) {
            this.model = model;
        }

        @Override
        public void afterTextChanged(Editable editable) {
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        /**
         * Keeps Send enabled only while the text holds a non-whitespace character. Does nothing
         * without a dialog.
         */
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (ShakeForFeedbackEngine.dialog != null) {
                // For example, "   " trims to empty and disables Send, while " a " enables it.
                if (text == null || text.toString().trim().equals("")) {
                    ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                    return;
                }
                ShakeForFeedbackEngine.dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
            }
        }
    }

    /**
     * Cancel button of the text feedback prompt: closes it without sending.
     */
    static class CancelClickListener implements DialogInterface.OnClickListener {
        CancelClickListener(ShakeDialogModel model) {
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Sends only when the device is online and the text is non-blank. Otherwise it shows a toast
     * and leaves the dialog open so the user can try again.
     */
    static class SendClickListener implements View.OnClickListener {
        final EditText feedbackText;
        final Switch emailSwitch;
        final UInfo userInfo;
        final ShakeDialogModel dialogModel;

        SendClickListener(ShakeDialogModel dialogModel, EditText feedbackText, Switch emailSwitch, UInfo userInfo) {
            this.dialogModel = dialogModel;
            this.feedbackText = feedbackText;
            this.emailSwitch = emailSwitch;
            this.userInfo = userInfo;
        }

        @Override
        public void onClick(View view) {
            if(Utils.isNetworkConnected()) {
                if (feedbackText.getText() != null && !feedbackText.getText().toString().trim().equals(""))
                {
                    Toast.makeText(Utils.getCurrentActivity(), "Sending feedback", Toast.LENGTH_SHORT).show();
                    try {
                        String s = feedbackText.getText().toString();
                        if (s != null && !s.trim().isEmpty()) {
                            SendThread st = new SendThread(dialogModel, s, Utils.getCurrentActivity());
                            st.setSource(dialogModel.source);
                            // Account id and email are attached only when the switch is on and
                            // each value is non-empty. With the switch off, SendThread falls back
                            // to the device id or the uuid.
                            if(emailSwitch.isChecked()){
                                if(userInfo != null) {
                                    if (userInfo.getUserId() != null && !userInfo.getUserId().equals(""))
                                        st.setAccountId(userInfo.getUserId());
                                    if (userInfo.getEmail() != null && !userInfo.getEmail().equals(""))
                                        st.setEmail(userInfo.getEmail());
                                }
                            }
                            // The network call runs on the new thread, while the keyboard is
                            // hidden and the dialog closed at once without waiting for the result.
                            st.start();

                            ((InputMethodManager)Utils.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShakeForFeedbackEngine.dialog.getWindow().getDecorView().getWindowToken(), 0);
                            ShakeForFeedbackEngine.dialog.dismiss();
                        } else {
                            ((InputMethodManager)Utils.getCurrentActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(ShakeForFeedbackEngine.dialog.getWindow().getDecorView().getWindowToken(), 0);
                            ShakeForFeedbackEngine.dialog.dismiss();
                        }
                    } catch (Exception exception) {
                        // On failure the message is logged and the dialog may stay open.
                        Utils.log(exception.getMessage());
                    }
                } else {
                    Toast.makeText(Utils.getContext(), "Enter few lines about your feedback", Toast.LENGTH_SHORT).show();
                }
            }
            else
                Toast.makeText(Utils.getContext(),"Uh oh\u2026 Looks like your internet connection is lost." ,Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a JSON body holding device info and a feedinfo object with the screen class name,
     * current time, session start, source, type 1 and the trimmed report, then posts it through
     * the shared request manager. SendClickListener starts each instance once.
     */
    static class SendThread extends Thread {
        String report;
        int source;
        final ShakeDialogModel model;
        Activity activity;
        String userId, email;

        SendThread(ShakeDialogModel model, String report, Activity activity) {
            this.model = model;
            source = 0;
            this.report = report;
            this.activity = activity;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setAccountId(String userId) {
            this.userId = userId;
        }

        @Override
        public void run() {
            try {
                JSONObject feedback = new JSONObject();
                feedback.put("deviceinfo", BasicInfo.getDeviceInfo());
                JSONObject feedInfo = new JSONObject();
                String screenName = "";
                // A null activity gives an empty screen name.
                if (activity != null) {
                    screenName = activity.getClass().getCanonicalName();
                }
                feedInfo.put("screenname", screenName);
                feedInfo.put("happendat", Utils.getCurrentTime());
                feedInfo.put("sessionstarttime", BasicInfo.getSessionStartTime());
                feedInfo.put("source", source);
                feedInfo.put("type", 1);
                // A null report leaves out the report key, while a blank one sends an empty
                // string.
                if (report != null) {
                    String trimmedReport = report.trim();
                    if (!trimmedReport.isEmpty()) {
                        feedInfo.put("report", trimmedReport);
                    } else {
                        feedInfo.put("report", "");
                    }
                }
                feedback.put("feedinfo", feedInfo);
                HashMap params = new HashMap();
                // The app key goes in as zak on every path.
                params.put("zak", Singleton.instance.getAppKey());
                DInfo domainInfo = DInfoProcessor.deviceInfo;
                String baseUrl;
                // Choice of endpoint: with a registered device and account id, both go into the URL and
                // no email is sent. With only a device id, the email goes as "mam". With neither, the
                // default URL is used with the device uuid.
                if (domainInfo.getDeviceId() != null && userId != null) {
                    baseUrl = ApiBuilder.getAddFeedbackUrl(domainInfo.getDeviceId(), userId);
                } else if (domainInfo.getDeviceId() != null) {
                    baseUrl = ApiBuilder.getAddFeedbackUrl(domainInfo.getDeviceId(), null);
                    if (email != null) {
                        params.put("mam", email);
                    }
                } else {
                    baseUrl = ApiBuilder.getAddFeedbackUrl();
                    params.put("uuid", Utils.getUuid());
                    if (email != null) {
                        params.put("mam", email);
                    }
                }
                StringBuilder stringbuilder = new StringBuilder();
                // The whole feedback JSON is URL-encoded as UTF-8 and appended after "&feedinfo=",
                // while params are passed to performRequest separately.
                stringbuilder.append(baseUrl).append("&feedinfo").append("=").append(URLEncoder.encode(feedback.toString(), "utf-8"));
                String url = stringbuilder.toString();
                JSONRequest jsonrequest = new JSONRequest("");
                Singleton.instance.requestManager.performRequest(url, "POST", jsonrequest, params, Singleton.instance.networkConfig);
            } catch (Exception exception) {
                // Any failure, including a null domainInfo or singleton, is printed and the
                // feedback is not sent.
                exception.printStackTrace();
            }
        }
    }
}
