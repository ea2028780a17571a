package com.zoho.zanalytics;

import android.content.DialogInterface;

/**
 * Cancel button of the text feedback prompt: closes it without sending.
 */
class ShakeDialogModel$2 implements DialogInterface.OnClickListener {
    ShakeDialogModel$2(ShakeDialogModel shakedialogmodel) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
