package com.zoho.zanalytics.databinding;

import android.view.View;

import com.zoho.zanalytics.SentimentModel;

/**
 * Forwards clicks to onConfirmCheckClick. One instance per binding is reused across rebinds.
 */
public class EmailPromptDialogBinding$OnClickListenerImpl1 implements View.OnClickListener
{
    private SentimentModel model;

    public EmailPromptDialogBinding$OnClickListenerImpl1 setModel(SentimentModel paramModel)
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
        this.model.onConfirmCheckClick(paramView);
    }
}
