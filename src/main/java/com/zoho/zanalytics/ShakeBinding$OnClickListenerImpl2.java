package com.zoho.zanalytics;

import android.view.View;

/**
 * Sends clicks to onScribbleClicked. The binding attaches it only while value is non-null.
 */
public class ShakeBinding$OnClickListenerImpl2 implements View.OnClickListener {
    private DefaultFeedbackModel value;
    public ShakeBinding$OnClickListenerImpl2 setValue(DefaultFeedbackModel value) {
        this.value = value;
        return value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
        this.value.onScribbleClicked(view); 
    }
}
