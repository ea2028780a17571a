package com.zoho.zanalytics;

import android.text.Editable;
import android.text.TextWatcher;

class ShakeDialogModel$1 implements TextWatcher {
    final ShakeDialogModel model;

    ShakeDialogModel$1(ShakeDialogModel shakedialogmodel) {
        this.model = shakedialogmodel;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    /**
     * Keeps Send enabled only while the text holds a non-whitespace character; -1 is
     * AlertDialog.BUTTON_POSITIVE. Does nothing without a dialog.
     */
    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count) {
        if (ShakeForFeedbackEngine.dialog != null) {
            if (charsequence == null || charsequence.toString().trim().equals("")) {
                ShakeForFeedbackEngine.dialog.getButton(-1).setEnabled(false);
                return;
            }
            ShakeForFeedbackEngine.dialog.getButton(-1).setEnabled(true);
        }
    }
}
