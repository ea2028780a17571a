package com.zoho.zanalytics;

import android.view.View;

/**
 * Forwards clicks to showLoadingDialog. setModel returns null for a null model, so no listener is
 * set.
 */
public class SentimentLayoutBinding$OnClickListenerImpl2 implements View.OnClickListener{
    private SentimentModel value;
    public SentimentLayoutBinding$OnClickListenerImpl2 setModel(SentimentModel value) {
        this.value = value;
        return this.value == null ? null : this;
    }
    @Override
    public void onClick(View view) {
        this.value.showLoadingDialog(view);
    }
}
