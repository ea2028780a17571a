/*
 * Displays either SentimentActivity's trace text or its diagnostics list, depending on the
 * "is_trace" argument. Both views come from the same data-bound other_details_layout, and the list
 * is drawn through DiagnosticAdapter.
 */
package com.zoho.zanalytics;

import androidx.databinding.DataBindingUtil;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

public class OtherDetailsFragment extends Fragment {
    RecyclerView recyclerView;
    DiagnosticAdapter diagnosticAdapter;
    TextView textView;


    /**
     * Arguments must be set, because onCreateView reads getArguments() without a null check; a
     * missing "is_trace" counts as false.
     */
    static OtherDetailsFragment newInstance(Bundle args) {
        OtherDetailsFragment fragment = new OtherDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v;
        OtherDetailsLayoutBinding otherDetailsLayoutBinding = (OtherDetailsLayoutBinding) DataBindingUtil.inflate
                (inflater, R.layout.other_details_layout, container, false);
        v = otherDetailsLayoutBinding.getRoot();
        // Both branches look up the same two views; they differ only in which one is visible and
        // what fills it. The host activity must be a SentimentActivity, since getActivity() is
        // cast to it in either branch.
        if(getArguments().getBoolean("is_trace", false)) {
            textView = (TextView) v.findViewById(R.id.trace_text);
            recyclerView = otherDetailsLayoutBinding.recyclerView;
            textView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            textView.setText(((SentimentActivity) getActivity()).trace);
        }
        else{
            textView = (TextView) v.findViewById(R.id.trace_text);
            recyclerView = otherDetailsLayoutBinding.recyclerView;
            textView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The adapter keeps a reference to the activity's diagnostics list itself rather than
            // a copy of it.
            diagnosticAdapter = new DiagnosticAdapter(((SentimentActivity) getActivity()).diagnostics, getActivity());
            recyclerView.setAdapter(diagnosticAdapter);
        }
        return v;
    }

}
