/*
 * Supplies the feedback screen's default icons and its click handling on top of BaseFeedbackModel,
 * driving the views of the ShakeBinding returned by getBinding(). Send picks how to submit from
 * whether the mail details are on screen and the switch is checked. Undo, redo and clear all go
 * through the floating button's click dispatch. Next and back run a flip animation between the
 * card's face and back, and faceState, read when the flip ends, decides which face gets set up.
 * The two show methods also hand over to each other when the card layout they check is hidden, and
 * they update faceState when they do.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

public class DefaultFeedbackModel extends BaseFeedbackModel {

    /**
     * Each drawable getter loads its resource by id through the context held by Utils; this first
     * one turns the transparent color into a drawable.
     */
    @Override
    public Drawable getTransparentDrawable() {
        return Utils.getContext().getResources().getDrawable(android.R.color.transparent);
    }

    @Override
    public Drawable getBackDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.back_icon);
    }

    @Override
    public Drawable getSendDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.send_icon);
    }

    @Override
    public Drawable getUndoDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.undo_icon);
    }

    @Override
    public Drawable getRedoDrawable() {
        return Utils.getContext().getResources().getDrawable(R.drawable.redo_icon);
    }

    @Override
    public void onSendClicked(View v) {

        // The user-id or email path is taken only when the mail details are visible and the switch
        // is checked. showScreenshotFace turns both on, but only for a stored email that matches
        // the email pattern. In every other case, and when the current user has neither a user id
        // nor an email, plain sendFeedback(v) is used.
        if(((ShakeBinding) getBinding()).mailDetailLayout.getVisibility() == View.VISIBLE){
            if(((ShakeBinding) getBinding()).anonSwitch.isChecked()){
                UInfo uInfo = UInfoProcessor.getUInfo();
                // The user id wins over the email: a user with both non-empty is sent by id only.
                if(uInfo != null && uInfo.getUserId() != null && !uInfo.getUserId().equals("")){
                    sendFeedbackAsUser(uInfo.getUserId());
                }
                else if(uInfo != null && uInfo.getEmail() != null && !uInfo.getEmail().equals("")) {
                    sendFeedbackWithEmail(uInfo.getEmail());
                }
                else{
                    sendFeedback(v);
                }
            }else {
                sendFeedback(v);
            }
        }
        else{
            sendFeedback(v);
        }

    }

    @Override
    public void onUndoClicked(View v) {
        handleFabClick(v);
    }

    @Override
    public void onRedoClicked(View v) {
        handleFabClick(v);
    }

    @Override
    public void onClearClicked(View v) {
        handleFabClick(v);
    }

    @Override
    public void onNextClicked(View v) {
        // prepareNext runs first, so its changes are in place before the flip starts and before
        // onAnimationEnd reads faceState.
        prepareNext();
        flipFace();
    }

    @Override
    public void onBackClicked(View v) {
        // Forcing SCREEN_SHOT makes the end of the flip call showFeedbackFace, which itself
        // switches to the screenshot face if cardFaceLayout is left hidden.
        faceState = CURRENT_FACE_STATES.SCREEN_SHOT;
        flipFace();
    }

    /**
     * helloFab.handleClick receives the clicked view and a listener whose three callbacks pass
     * that same view on to the base class's primary, secondary and tertiary handlers.
     */
    private void handleFabClick(final View v){
        ((ShakeBinding) getBinding()).helloFab.handleClick(v, new JpFabClickListener() {
            @Override
            public void onPrimaryAction() {
                handlePrimaryAction(v);
            }

            @Override
            public void onSecondaryAction() {
                handleSecondaryAction(v);
            }

            @Override
            public void onTertiaryAction() {
                handleTertiaryAction(v);
            }
        });
    }

    private void flipFace() {

        final ShakeBinding binding = (ShakeBinding) getBinding();
        FlipAnimation flipAnimation = new FlipAnimation(binding.cardFaceLayout, binding.cardBackLayout);

        // One FlipAnimation serves both directions: it is reversed when cardFaceLayout is GONE.
        if (binding.cardFaceLayout.getVisibility() == View.GONE) {
            flipAnimation.reverse();
        }
        binding.overlayLayout.startAnimation(flipAnimation);

        // Next and back stay disabled for the whole animation, so a second tap can't start an
        // overlapping flip; only onAnimationEnd enables them again.
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                disableButtons(binding);
                switch (faceState) {
                    case SCREEN_SHOT:
                        // In SCREEN_SHOT the keyboard is dismissed as the flip starts, whereas for
                        // FEEDBACK it is only raised after the flip ends.
                        hideKeyboard(binding.feedbackEdit);
                        break;
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                switch (faceState) {
                    case SCREEN_SHOT:
                        showFeedbackFace(binding);
                        break;
                    case FEEDBACK:
                        showScreenshotFace(binding);
                        showKeyboard(binding.feedbackEdit);
                        break;
                }
                enableButtons(binding);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });
    }


    private void showScreenshotFace(final ShakeBinding binding){
        binding.contentLayout.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.helloFab.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.GONE);
        binding.undoLayout.setVisibility(View.GONE);
        binding.redoLayout.setVisibility(View.GONE);

        UInfo uInfo = UInfoProcessor.getUInfo();
        if(uInfo != null && uInfo.getEmail() != null && !uInfo.getEmail().equals("") &&
                Patterns.EMAIL_ADDRESS.matcher(uInfo.getEmail()).matches()){
            binding.mailDetailLayout.setVisibility(View.VISIBLE);
            binding.emailText.setText(uInfo.getEmail());
            binding.anonSwitch.setChecked(true);
        }

        // If the back layout is hidden, the feedback face is set up instead and faceState becomes
        // SCREEN_SHOT, so faceState follows the layout that is actually shown.
        if(binding.cardBackLayout.getVisibility() == View.GONE){
            showFeedbackFace(binding);
            hideKeyboard(binding.feedbackEdit);
            faceState = CURRENT_FACE_STATES.SCREEN_SHOT;
        }
    }

    private void showFeedbackFace(final ShakeBinding binding){
        binding.contentLayout.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.GONE);
        binding.footerLayout.setVisibility(View.VISIBLE);
        binding.touchView.reset();
        binding.helloFab.setVisibility(View.VISIBLE);

        // Mirror check on cardFaceLayout: when it is hidden, control passes to the screenshot
        // face, the keyboard is raised and faceState becomes FEEDBACK.
        if(binding.cardFaceLayout.getVisibility() == View.GONE){
            showScreenshotFace(binding);
            showKeyboard(binding.feedbackEdit);
            faceState = CURRENT_FACE_STATES.FEEDBACK;
        }
    }

    private void disableButtons(ShakeBinding binding) {
        binding.nextButton.setEnabled(false);
        binding.backButton.setEnabled(false);
    }

    private void enableButtons(ShakeBinding binding) {
        binding.nextButton.setEnabled(true);
        binding.backButton.setEnabled(true);
    }


    final void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager mgr = (InputMethodManager) Utils.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Unlike hideKeyboard there is no null check here, so the view must be non-null because
     * requestFocus is called on it.
     */
    final void showKeyboard(View view) {
        InputMethodManager mgr = (InputMethodManager) Utils.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Focus is requested first so the soft keyboard is shown for this view.
        view.requestFocus();
        mgr.showSoftInput(view, 0);
    }

    /**
     * Starts at SCREEN_SHOT. It is written by onBackClicked and by both show methods, and it is
     * read in both flip callbacks.
     */
    CURRENT_FACE_STATES faceState = CURRENT_FACE_STATES.SCREEN_SHOT;
    enum CURRENT_FACE_STATES {
        SCREEN_SHOT, FEEDBACK
    }
}
