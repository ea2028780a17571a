/*
 * Backs the screenshot editor. The tool, undo, redo and clear actions all act on the binding's
 * TouchView, and sending turns the drawn view into a bitmap inside a ticket handed to a
 * SendTicketThread. binding must hold a ShakeBinding before any of these calls, since each one
 * casts it. Subclasses supply the icons and the click handlers. prepareNext stores the capture in
 * screenshot; send reuses it or captures one on the spot, so a send that skips the next step still
 * carries an image.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The screenshot editor's model (shake_for_feedback_activity): drawing tools on the capture, undo,
 * redo and clear, and sending the feedback with the annotated capture as a ticket.
 */
public abstract class BaseFeedbackModel {
    /**
     * Set from outside; every TouchView and feedback-text access casts it to ShakeBinding.
     */
    ViewDataBinding binding;
    Bitmap screenshot;

    public abstract Drawable getTransparentDrawable();

    public abstract Drawable getBackDrawable();

    public abstract Drawable getSendDrawable();

    public abstract Drawable getUndoDrawable();

    public abstract Drawable getRedoDrawable();

    public abstract void onSendClicked(View v);

    public abstract void onUndoClicked(View v);

    public abstract void onRedoClicked(View v);

    public abstract void onClearClicked(View v);

    public abstract void onNextClicked(View v);

    public abstract void onBackClicked(View v);

    ViewDataBinding getBinding() {
        return binding;
    }

    private TouchView touchView() {
        return ((ShakeBinding) binding).touchView;
    }

    public Drawable getScribbleDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.ic_scribble_on);
    }

    public Drawable getBlurDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.blur_icon);
    }

    public Drawable getArrowDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.arrow_icon);
    }

    public Drawable getOverlayDrawable() {
        return getTransparentDrawable();
    }

    public Drawable getBottomLayoutDrawable() {
        return new ColorDrawable(Utils.getContext().getResources().getColor(R.color.support_text));
    }

    public void onScribbleClicked(View v) {
        touchView().setScribbleMode();
    }

    public void onArrowClicked(View v) {
        touchView().setArrowMode();
    }

    public void onBlurClicked(View v) {
        touchView().setBlurMode();
    }

    /** Undo: the last stroke is taken off the capture. */
    void handlePrimaryAction(View v) {
        touchView().undo();
    }

    /** Redo: the last undone stroke is drawn again. */
    void handleSecondaryAction(View v) {
        touchView().redo();
    }

    /** Clear: every stroke is taken off. */
    void handleTertiaryAction(View v) {
        touchView().reset();
    }

    /** Keeps the capture as drawn on, to be sent from the feedback face. */
    void prepareNext() {
        TouchView view = touchView();
        // Bitmap.createBitmap rejects a zero width or height, so a view not yet laid out still
        // yields a 1x1 bitmap instead of an exception.
        screenshot = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        // Draws the view, as it appears now, into the new bitmap.
        view.draw(new Canvas(screenshot));
    }

    void sendFeedback(View v) {
        send(null, null);
    }

    void sendFeedbackAsUser(String userId) {
        send(userId, null);
    }

    void sendFeedbackWithEmail(String email) {
        send(null, email);
    }

    private void send(String userId, String email) {
        // The binding's root must sit in an Activity, whose intent carries the from_activity
        // screen name.
        Activity activity = (Activity) binding.getRoot().getContext();
        Ticket ticket = new Ticket();
        ticket.setDescription(((ShakeBinding) binding).feedbackEdit.getText().toString().trim());
        ticket.setType(0);
        ticket.setSource(0);
        ticket.setAppId(String.valueOf(BasicInfo.getAppId()));
        ticket.setTimestamp(String.valueOf(Utils.getCurrentTime()));
        ticket.setScreen(activity.getIntent().getStringExtra("from_activity"));
        // Written as "true" when a user id or an email goes with the ticket, else "false".
        ticket.setIncludeEmailId(String.valueOf(userId != null || email != null));
        ticket.setAccountId(String.valueOf(BasicInfo.getInstance().getAccountId()));
        ticket.setDeviceId(BasicInfo.getDeviceId());
        // "-1" marks a ticket sent without a user.
        ticket.setUserId(userId == null ? "-1" : userId);
        ticket.setGuestEmail(email);
        // A send made straight from the editor has no stored capture yet, so the view is captured
        // now.
        if (screenshot == null) {
            prepareNext();
        }
        // The same bitmap goes in the image map and the attachment list, and its name goes in the
        // name list, so all three agree with a count of 1.
        HashMap<Bitmap, String> images = new HashMap<>();
        images.put(screenshot, "screenshot.png");
        ticket.setImages(images);
        ticket.setAttachments(new ArrayList<>(Collections.singletonList(screenshot)));
        ticket.setAttachmentNames(new ArrayList<>(Collections.singletonList("screenshot.png")));
        ticket.setAttachmentCount(1);
        SendTicketThread thread = new SendTicketThread();
        thread.setActivity(activity);
        thread.setTicket(ticket);
        thread.setDeviceInfo(BasicInfo.getInstance());
        // User info is added only for a send as a user; email sends and plain sends carry none.
        if (userId != null) {
            thread.setUserInfo(UInfoProcessor.getUInfo());
        }
        thread.setKeepActivity(false);
        // The upload runs on its own thread, so this method returns at once.
        thread.start();
    }
}
