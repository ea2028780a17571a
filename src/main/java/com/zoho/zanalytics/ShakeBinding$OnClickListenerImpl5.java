package com.zoho.zanalytics;

import android.view.View;

/**
 * Sends clicks to onBackClicked. The binding attaches it only while value is non-null.
 */
public class ShakeBinding$OnClickListenerImpl5 implements View.OnClickListener {
    private DefaultFeedbackModel value;
    public ShakeBinding$OnClickListenerImpl5 setValue(DefaultFeedbackModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
        this.value.onBackClicked(view); 
    }
}
