package com.zoho.zanalytics;

import android.view.View;

/**
 * Sends clicks to onArrowClicked. The binding attaches it only while value is non-null.
 */
public class ShakeBinding$OnClickListenerImpl4 implements View.OnClickListener {
    private DefaultFeedbackModel value;
    public ShakeBinding$OnClickListenerImpl4 setValue(DefaultFeedbackModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
        this.value.onArrowClicked(view); 
    }
}
