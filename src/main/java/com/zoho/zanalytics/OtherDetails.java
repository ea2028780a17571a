/*
 * Fragment whose view is other_details_layout inflated through data binding. The shared
 * SupportModel fills that binding and receives the fragment itself, so the content and behaviour
 * of the screen come from the model.
 */
package com.zoho.zanalytics;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

public class OtherDetails extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        OtherDetailsLayoutBinding binding = (OtherDetailsLayoutBinding)
                DataBindingUtil.inflate(inflater, R.layout.other_details_layout, container, false);
        SupportModel.getInstance().setupOtherDetails(binding, this);
        return binding.getRoot();
    }
}
