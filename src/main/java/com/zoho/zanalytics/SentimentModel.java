package com.zoho.zanalytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.BaseObservable;

import com.zoho.zanalytics.databinding.EmailPromptDialogBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Actions of the older support screen (SentimentActivity): pick images, save the scribble, and
 * send the feedback as a ticket, asking first whether the user's email may go with it.
 */
public class SentimentModel extends BaseObservable {
    SentimentActivity activity;
    AlertDialog emailDialog;

    /** Opens the image picker of the screen (its request 101). */
    public void onPickImageClick(View view) {
        activity = (SentimentActivity) view.getContext();
        activity.onActivityResult(101, Activity.RESULT_OK, null);
    }

    /** Saves the scribble while a processing dialog shows; saving it closes the dialog. */
    public void showLoadingDialog(View view) {
        activity = (SentimentActivity) view.getContext();
        ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(activity).setView(R.layout.processing_dialog).setCancelable(false);
        ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();
        ShakeForFeedbackEngine.dialog.show();
        activity.onSave();
    }

    /** With a known user email the prompt asks whether to include it; else it is sent without. */
    public void onSendClick(View view) {
        activity = (SentimentActivity) view.getContext();
        UInfo user = UInfoProcessor.getUInfo();
        if (user == null || user.getEmail() == null || !Patterns.EMAIL_ADDRESS.matcher(user.getEmail()).matches()) {
            send(false);
            return;
        }
        EmailPromptDialogBinding binding = EmailPromptDialogBinding.inflate(LayoutInflater.from(activity));
        binding.setModel(this);
        emailDialog = new AlertDialog.Builder(activity).setView(binding.getRoot()).create();
        emailDialog.show();
    }

    public void onConfirmCheckClick(View view) {
        emailDialog.dismiss();
        send(true);
    }

    public void onDismissDialogClick(View view) {
        emailDialog.dismiss();
        send(false);
    }

    private void send(boolean withEmail) {
        Ticket ticket = new Ticket();
        ticket.setDescription(activity.feedbackFragment.feedbackInput.getText().toString().trim());
        ticket.setType(activity.entryType);
        ticket.setSource(activity.sourceType);
        ticket.setAppId(String.valueOf(BasicInfo.getAppId()));
        ticket.setTimestamp(String.valueOf(Utils.getCurrentTime()));
        // As SupportModel sends it: "isanon" is false when the email goes with the ticket.
        ticket.setIncludeEmailId(String.valueOf(!withEmail));
        ticket.setAccountId(String.valueOf(BasicInfo.getInstance().getAccountId()));
        ticket.setDeviceId(BasicInfo.getDeviceId());
        ticket.setUserId(withEmail ? UInfoProcessor.getUInfo().getUserId() : "-1");
        // Logs and diagnostics go only when the form's switches say so, as in SupportModel.
        FeedbackLayoutBinding form = activity.feedbackFragment.binding;
        ticket.setIncludeLogs(form.logSwitch.isChecked());
        ticket.setIncludeScreenshot(form.diagnosticSwitch.isChecked());
        if (ticket.hasLogFile()) ticket.setLogFileContent(activity.trace);
        if (ticket.hasDynInfo()) ticket.setDynInfo(SupportUtils.getDynInfo().replace("HEADER:", ""));
        ArrayList<Bitmap> images = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        HashMap<Bitmap, String> map = new HashMap<>();
        for (Attachment attachment : activity.attachments) {
            images.add(attachment.thumbnail);
            names.add(attachment.name);
            map.put(attachment.thumbnail, attachment.name);
        }
        ticket.setAttachments(images);
        ticket.setAttachmentNames(names);
        ticket.setAttachmentCount(images.size());
        ticket.setImages(map);
        SendTicketThread thread = new SendTicketThread();
        thread.setActivity(activity);
        thread.setTicket(ticket);
        thread.setDeviceInfo(BasicInfo.getInstance());
        if (withEmail) {
            thread.setUserInfo(UInfoProcessor.getUInfo());
        }
        thread.setKeepActivity(false);
        thread.start();
    }
}
