/*
 * Displays the data-sync failure entries it is given in a single-column RecyclerView backed by
 * NotificationFailureListRv.
 */
package com.zoho.reports.phone.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.notification.ViewModel.NotificationMetadataModel;
import com.zoho.reports.phone.notification.adapters.NotificationFailureListRv;

import java.util.ArrayList;
import java.util.List;

public class NotificationDatasyncFailFragment extends Fragment {

    /**
     * Holds the reference passed to the constructor, not a copy; stays empty when the no-argument
     * constructor is used, as happens when the system recreates the fragment.
     */
    List<NotificationMetadataModel> failureMeta = new ArrayList<>();
    public NotificationDatasyncFailFragment() {
    }
    public NotificationDatasyncFailFragment(List<NotificationMetadataModel> listOfFails) {
        failureMeta = listOfFails;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_notification_datasync_fail, container, false);
        RecyclerView rvFailureList = (RecyclerView) rootView.findViewById(R.id.vt_failure_layout);
        // A GridLayoutManager with span count 1 lays the items out as a plain vertical list.
        rvFailureList.setLayoutManager(new GridLayoutManager(getActivity(),1));
        rvFailureList.setAdapter(new NotificationFailureListRv(failureMeta,getActivity()));

        return rootView;
    }
}
