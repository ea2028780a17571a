/*
 * Shows a privacy dialog that cannot be cancelled and closes only through its two actions: a cross
 * icon and a review-settings text. Each action dismisses the dialog and reports back through
 * PrivacydialogCallback, which the hosting activity implements.
 */
package com.zoho.reports.phone.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.zoho.reports.R;

public class PrivacyFragment extends DialogFragment {
    private PrivacydialogCallback callback;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the callback the cast throws, the error is only
            // printed, and callback stays null.
            callback = (PrivacydialogCallback) activity;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.privacy_fragment_layout,
                container, false);
        ImageView cross = (ImageView) view.findViewById(R.id.iv_delete_comment);
        cross.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getDialog().dismiss();
                callback.onCloseAction();

            }
        });
        TextView textView = (TextView) view.findViewById(R.id.text3);
        // Back presses and outside taps cannot close the dialog, so the two click handlers are the
        // only way out.
        getDialog().setCanceledOnTouchOutside(false);
        setCancelable(false);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then onCloseAction runs before
                // onReviewSettingsCallback.
                if (callback != null) {
                    getDialog().dismiss();
                    callback.onCloseAction();
                    callback.onReviewSettingsCallback();
                }
            }
        });
        return view;
    }

    public interface PrivacydialogCallback {
        public void onReviewSettingsCallback();
        public void onCloseAction();
    }
}
