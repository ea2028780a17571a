/*
 * Builds the shake-to-feedback prompt dialog, with either the support layout bound to
 * SupportDialogModel or the report layout bound to ReportDialogModel, and stores the builder and
 * dialog on Singleton.shakeEngine so that later calls and the models can dismiss it.
 */
package com.zoho.zanalytics;

import android.app.AlertDialog;
import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zoho.zanalytics.databinding.ReportDialogBinding;
import com.zoho.zanalytics.databinding.SupportDialogBinding;

public class SupportDialog {

    /**
     * Rebuilds the dialog on each call after dismissing the previous one. Does nothing without
     * Singleton.shakeEngine or a network. The report dialog is skipped when there are no report
     * options. A null isSupport throws on unboxing and is swallowed.
     */
    public static void show(Boolean isSupport){
        try {
            if(Singleton.shakeEngine == null)
                return;
            if(!Utils.isNetworkConnected())
                return;
            Singleton.shakeEngine.dismissDialog();
            // The builder uses SupportUtils' current activity, while the layouts are inflated from
            // a localized wrapper of SupportUtils' context.
            AlertDialog.Builder supportDialogBuilder = new AlertDialog.Builder(SupportUtils.getActivity());
            ViewDataBinding binding;
            Singleton.shakeEngine.dialogBuilder = supportDialogBuilder;

            if(isSupport) {
                binding =  DataBindingUtil.inflate(LayoutInflater.from(LocalizedContextWrapper.wrap(SupportUtils.getContext())), R.layout.l0, null, false);
                ((SupportDialogBinding) binding).setModel(SupportDialogModel.getInstance());
            }
            else{
                if(SupportUtils.getReportOptions().isEmpty()){
                    return;
                }
                binding =  DataBindingUtil.inflate(LayoutInflater.from(LocalizedContextWrapper.wrap(SupportUtils.getContext())), R.layout.f0, null, false);
                ((ReportDialogBinding) binding).setModel(ReportDialogModel.getInstance());
            }

            supportDialogBuilder.setView(binding.getRoot());
            Singleton.shakeEngine.dialog = supportDialogBuilder.create();
            // SupportModel receives the shake engine's supportStatus, which SupportActivity then
            // updates when night mode changes.
            SupportModel.getInstance().supportStatus = Singleton.shakeEngine.supportStatus;

            // The dialog is still created and stored while SupportActivity is current, but it is
            // shown only over other activities.
            if(!(SupportUtils.getActivity() instanceof SupportActivity))
                Singleton.shakeEngine.dialog.show();
        }
        catch (Exception e){
           //ignore
        }
    }

}
