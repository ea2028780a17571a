package com.zoho.zanalytics.databinding;

import android.view.View;

import com.zoho.zanalytics.SentimentDialogModel;

/**
 * Forwards clicks to onScreenshotFeedbackClick. One instance per binding is reused across rebinds.
 */
public class SentimentDialogBinding$OnClickListenerImpl implements View.OnClickListener
{
    private SentimentDialogModel model;

    public SentimentDialogBinding$OnClickListenerImpl setModel(SentimentDialogModel paramModel)
    {
        // Returns null for a null model so no listener is installed. The binding passes only
        // non-null models.
        this.model = paramModel;
        if (paramModel == null)
            return null;
        return this;
    }

    @Override
    public void onClick(View paramView) {
        this.model.onScreenshotFeedbackClick(paramView);
    }
}
