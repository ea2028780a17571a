package com.zoho.reports.phone.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zoho.reports.R;
import com.zoho.reports.phone.adapters.NotificationUserAdapter;

import java.util.ArrayList;
import java.util.List;

public class NotificationUserFragment extends Fragment {
  List<String> users = new ArrayList<>();

  public NotificationUserFragment(){
  }

  /**
   * The list is kept by reference, not copied, so the adapter shows later changes the caller makes
   * to it.
   */
  public NotificationUserFragment(List<String> users){
    this.users = users;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {

    View view = inflater.inflate(R.layout.fragment_notification_user, container, false);

    RecyclerView recyclerView =  view.findViewById(R.id.notification_user_list);
    // A grid with span count 1 lays out one item per row, the same as a vertical list.
    recyclerView.setLayoutManager( new GridLayoutManager(getActivity(), 1));
    NotificationUserAdapter notificationItemAdapter = new NotificationUserAdapter( users);
    recyclerView.setAdapter(notificationItemAdapter);

    return view;
  }
}
