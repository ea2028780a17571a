/*
 * Opens the prompt shown after a shake, but only when the library singleton exists and the device
 * is online. Any dialog still showing is closed first. The content view comes from an editor
 * activity when it offers a binding; otherwise the default layout is inflated with a new
 * ShakeDialogModel. The builder and dialog go into ShakeForFeedbackEngine's static fields so the
 * model's handlers can dismiss the dialog later.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.view.LayoutInflater;

import com.zoho.zanalytics.databinding.ShakeDialogBinding;

class ShakeDialog {

    /**
     * Shows the shake dialog, using the binding supplied by a {@link ShakeDialogEditor} when one is available.
     */
    static void show(){
        try {
            if (Singleton.instance == null){
                return;
            }

            if(Utils.isNetworkConnected()) {
                // Check if a dialog is already displayed.
                if (ShakeForFeedbackEngine.dialog != null && ShakeForFeedbackEngine.dialog.isShowing())
                    ShakeForFeedbackEngine.dialog.dismiss();

                // Create a new dialog builder
                ShakeForFeedbackEngine.dialogBuilder = new AlertDialog.Builder(Utils.getCurrentActivity());
                ViewDataBinding dataBinding = null;

                if(Utils.getCurrentActivity() instanceof ShakeDialogEditor){
                    ShakeDialogEditor editor = (ShakeDialogEditor) Utils.getCurrentActivity();
                    dataBinding = editor.getBinding();
                }


                // Covers both cases: the activity is not an editor, or its getBinding returned
                // null.
                if(dataBinding == null) {
                    dataBinding = DataBindingUtil.inflate(LayoutInflater.from(Utils.getContext()), R.layout.shake_dialog, null,
                            false);
                    ((ShakeDialogBinding) dataBinding).setModel(new ShakeDialogModel());
                }

                // Set dialog view and show the dialog.
                ShakeForFeedbackEngine.dialogBuilder.setView(dataBinding.getRoot());
                ShakeForFeedbackEngine.dialog = ShakeForFeedbackEngine.dialogBuilder.create();
                ShakeForFeedbackEngine.dialog.show();
            }
        }
        catch (Exception e){
            // Any exception is printed and swallowed, so callers never see a failure.
            e.printStackTrace();
        }
    }


}
