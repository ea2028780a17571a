package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;

/**
 * Fragment of the feedback form; SupportModel does all the setup.
 */
public class Feedback extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FeedbackLayoutBinding binding = (FeedbackLayoutBinding)
                DataBindingUtil.inflate(inflater, R.layout.feedback_layout, container, false);
        SupportModel.getInstance().setupFeedback(binding, this);
        return binding.getRoot();
    }
}
