/*
 * RecyclerView adapter that shows one of two lists held by SupportModel, chosen by setViewType.
 * TYPE_PRIMARY shows the other-details list and TYPE_SECONDARY the diagnostic list; each row uses
 * the single_diagnostic_info layout and is filled by the model.
 */
package com.zoho.zanalytics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

class OtherDetailsAdapter extends RecyclerView.Adapter<OtherDetailsAdapter.OtherDetailsViewHolder> {

    static final int TYPE_PRIMARY = 1;
    static final int TYPE_SECONDARY = 2;
    /**
     * Until setViewType is called the value is -1, so getItemCount returns 0 and nothing is bound.
     * setViewType does not notify the adapter, so the list changes only when the RecyclerView next
     * refreshes.
     */
    private int viewType = -1;

    @Override
    public int getItemCount() {
        switch (viewType) {
            case TYPE_PRIMARY:
                return SupportModel.getInstance().getOtherDetailsList().size();
            case TYPE_SECONDARY:
                return SupportModel.getInstance().getDiagnosticList().size();
            default:
                return 0;
        }
    }

    @Override
    public void onBindViewHolder(OtherDetailsViewHolder holder, final int position) {
        switch (viewType) {
            case TYPE_PRIMARY:
                SupportModel.getInstance().bindOtherDetailItem(holder.binding, position);
                break;
            case TYPE_SECONDARY:
                SupportModel.getInstance().bindDiagnosticItem(holder.binding, position);
                break;
        }
    }

    @Override
    public OtherDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        SingleDiagnosticInfoBinding binding = (SingleDiagnosticInfoBinding)
                DataBindingUtil.inflate(inflater, R.layout.single_diagnostic_info, parent, false);
        return new OtherDetailsViewHolder(binding);
    }

    void setViewType(int viewType) {
        this.viewType = viewType;
    }

    static class OtherDetailsViewHolder extends RecyclerView.ViewHolder {

        private SingleDiagnosticInfoBinding binding;

        /**
         * Initialize OtherDetailsViewHolder class
         *
         * @param binding Defines the single diagnostic info binding
         */
        OtherDetailsViewHolder(SingleDiagnosticInfoBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Bindings are flushed once at creation; the values for each row are set later by
            // SupportModel in onBindViewHolder.
            binding.executePendingBindings();
        }

        public SingleDiagnosticInfoBinding getBinding() {
            return binding;
        }
    }
}
