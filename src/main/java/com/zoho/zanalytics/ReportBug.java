package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

/**
 * Class to manage fragment of report bug
 */
public class ReportBug extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the framework attaches the returned root to the container.
        ReportBugLayoutBinding binding = (ReportBugLayoutBinding)
                DataBindingUtil.inflate(inflater, R.layout.report_bug_layout, container, false);
        // SupportModel receives the fragment as well as the binding and does all setup.
        SupportModel.getInstance().setupReportBug(binding, this);
        return binding.getRoot();
    }
}
