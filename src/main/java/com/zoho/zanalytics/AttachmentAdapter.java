/*
 * Shows the attachment list through data binding but keeps no data of its own. The count and each
 * row come from SupportModel's singleton at call time, so every change to that list must be
 * followed by this adapter's notify calls.
 */
package com.zoho.zanalytics;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Rows of the attached images; SupportModel binds each row.
 */
class AttachmentAdapter extends RecyclerView.Adapter<AttachmentAdapter.AttachmentHolder> {

    @Override
    public AttachmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // R.layout.j0 resolves through DataBinderMapperImpl to the single_attachment binding.
        // attachToRoot is false because RecyclerView attaches rows itself.
        SingleAttachmentBinding binding = (SingleAttachmentBinding)
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.j0, parent, false);
        return new AttachmentHolder(binding);
    }

    @Override
    public void onBindViewHolder(AttachmentHolder holder, int position) {
        SupportModel.getInstance().bindAttachment(holder.binding, position, holder);
    }

    @Override
    public int getItemCount() {
        return SupportModel.getInstance().getAttachments().size();
    }

    static class AttachmentHolder extends RecyclerView.ViewHolder {
        final SingleAttachmentBinding binding;

        AttachmentHolder(SingleAttachmentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
