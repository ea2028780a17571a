package com.zoho.zanalytics;

import android.view.View;

/**
 * Sends clicks to onUndoClicked. The binding attaches it only while value is non-null.
 */
public class ShakeBinding$OnClickListenerImpl3 implements View.OnClickListener {
    private DefaultFeedbackModel value;
    public ShakeBinding$OnClickListenerImpl3 setValue(DefaultFeedbackModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
        this.value.onUndoClicked(view); 
    }
}
