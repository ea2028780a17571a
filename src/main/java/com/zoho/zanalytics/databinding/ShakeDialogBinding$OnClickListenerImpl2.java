package com.zoho.zanalytics.databinding;

import android.view.View;

import com.zoho.zanalytics.ShakeDialogModel;

/**
 * Forwards clicks to openScreenshotEditor. One instance per binding is reused across rebinds.
 */
public class ShakeDialogBinding$OnClickListenerImpl2 implements View.OnClickListener
{
    private ShakeDialogModel model;

    public ShakeDialogBinding$OnClickListenerImpl2 setModel(ShakeDialogModel paramModel)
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
        this.model.openScreenshotEditor(paramView);
    }
}
