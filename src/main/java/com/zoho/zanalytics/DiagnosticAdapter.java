/*
 * Shows a list of diagnostic strings in a RecyclerView, binding each one into a
 * single_diagnostic_info row. Rows containing "HEADER:" become enlarged titles with a divider.
 * Other rows get their leading part enlarged and no divider.
 */
package com.zoho.zanalytics;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import java.util.List;

public class DiagnosticAdapter extends RecyclerView.Adapter<DiagnosticAdapter.DiagnosticViewHolder> {

    /**
     * A raw list whose elements are cast to String at bind time, so it must hold only strings.
     */
    private List items;
    private Context context;


    public DiagnosticAdapter(List items, Context context){
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the whole list and redraws every row; there is no per-item diff.
     */
    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public DiagnosticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.single_diagnostic_info, parent, false);
        return new DiagnosticViewHolder(binding);
    }


    @Override
    public void onBindViewHolder(final DiagnosticViewHolder holder, final int position) {
        ViewDataBinding binding = holder.getBinding();
        // "HEADER:" may appear anywhere in the text, and the title is the text between the first
        // and second colon: "HEADER:Device" shows "Device" at 1.5x size.
        if(((String)items.get(position)).contains("HEADER:")){
            SpannableString spannableString = new SpannableString(((String)items.get(position)).split(":")[1]);
            spannableString.setSpan(new RelativeSizeSpan(1.5f), 0, spannableString.length(), 0);

            // Divider visibility is set in both branches because holders are recycled; otherwise a
            // header's visible divider would carry over to a plain row.
            binding.setVariable(BR.diagnosticText, spannableString);
            ((SingleDiagnosticInfoBinding) holder.getBinding()).dividerView.setVisibility(View.VISIBLE);
        }
        else {
            String ss = (String)items.get(position);
            String[] splits = ss.split("\n");
            SpannableString spannableString = new SpannableString(ss);
            // The row needs at least one newline, or splits[1] is out of range. The 1.25x span
            // runs from index 0 for splits[1].length()+1 characters: for "ab\ncd" that is 3
            // characters, "ab\n".
            spannableString.setSpan(new RelativeSizeSpan(1.25f), 0, splits[1].length()+1, 0);

            binding.setVariable(BR.diagnosticText, spannableString);
            ((SingleDiagnosticInfoBinding) holder.getBinding()).dividerView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class DiagnosticViewHolder extends RecyclerView.ViewHolder {
        private ViewDataBinding binding;
        public DiagnosticViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Pending bindings are flushed once, right when the holder is built.
            this.binding.executePendingBindings();
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

}
