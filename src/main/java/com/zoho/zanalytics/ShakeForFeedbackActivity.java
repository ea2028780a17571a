package com.zoho.zanalytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;

/**
 * The screenshot editor that the shake dialog's report button opens (ShakeDialogModel, extra
 * "from_activity"): the capture stored under "bitmap" in the "sff" preferences is drawn on, then
 * the card is turned over to type and send the feedback (DefaultFeedbackModel).
 */
public class ShakeForFeedbackActivity extends AppCompatActivity {
    ShakeBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.shake_for_feedback_activity);
        DefaultFeedbackModel model = new DefaultFeedbackModel();
        model.binding = binding;
        binding.setShakeModel(model);
        binding.touchView.setImages(PrefWrapper.decodeStoredBitmap(this, "bitmap", "sff"),
                PrefWrapper.decodeStoredBitmap(this, "bitmap", "sff"), new ArrayList<>());
        // The binding wires send, undo and back; next, redo and clear are wired here.
        binding.nextButton.setOnClickListener(model::onNextClicked);
        binding.redoLayout.setOnClickListener(model::onRedoClicked);
        binding.helloFab.setOnClickListener(model::onClearClicked);
    }
}
