/*
 * Fragment for marking up a bug screenshot. Inside a SentimentActivity it loads the image itself
 * and wires its drawing tools to touchView; in any other activity it hands the binding to
 * SupportModel. saveBitmap renders the marked-up view back into the "sff" preferences that the
 * image was read from.
 */
package com.zoho.zanalytics;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import java.util.ArrayList;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

/**
 * Class to manage fragment of report bug
 */
public class ReportBug extends SupportFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // The binding field must be set here, before setupForSentiment reads it.
        binding = (ReportBugLayoutBinding)
                DataBindingUtil.inflate(inflater, R.layout.report_bug_layout, container, false);
        if (getActivity() instanceof SentimentActivity) {
            setupForSentiment();
        } else
        SupportModel.getInstance().setupReportBug(binding, this);
        return binding.getRoot();
    }

    ReportBugLayoutBinding binding;
    int offsetX, offsetY;
    float scale = 1f;

    /**
     * getFileName reads these arguments, so a ReportBug created without them fails with a
     * NullPointerException on the sentiment path.
     */
    static ReportBug newInstance(Bundle args) {
        ReportBug reportBug = new ReportBug();
        reportBug.setArguments(args);
        return reportBug;
    }

    /**
     * The editor in the older support screen: the picked image (file_name) or the capture stored
     * under "bitmap" in "sff", with the scribble, arrow, blur and clear tools.
     */
    private void setupForSentiment() {
        // An empty file_name means no picked file, so the last capture stored under "bitmap", by
        // saveBitmap or the report dialog, is decoded instead.
        Bitmap image = getFileName().isEmpty() ? PrefWrapper.decodeStoredBitmap(getActivity(), "bitmap", "sff")
                : BitmapFactory.decodeFile(getFileName());
        binding.touchView.setImages(image, image, new ArrayList<>());
        binding.scribbleButton.setOnClickListener(v -> binding.touchView.setScribbleMode());
        binding.arrowButton.setOnClickListener(v -> binding.touchView.setArrowMode());
        binding.blurButton.setOnClickListener(v -> binding.touchView.setBlurMode());
        binding.clearButton.setOnClickListener(v -> clear());
    }

    void undo() {
        binding.touchView.undo();
    }

    void redo() {
        binding.touchView.redo();
    }

    void clear() {
        binding.touchView.reset();
    }

    /**
     * Only works when hosted by SentimentActivity; any other host fails the cast.
     */
    void save() {
        ((SentimentActivity) getActivity()).saveScribble();
    }

    /** Stores the picture as drawn on under "bitmap" in the "sff" preferences. */
    void saveBitmap() {
        // A view that is not yet laid out has width or height 0, which createBitmap rejects, so
        // the size is clamped to at least 1 by 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, binding.touchView.getWidth()),
                Math.max(1, binding.touchView.getHeight()), Bitmap.Config.ARGB_8888);
        binding.touchView.draw(new Canvas(bitmap));
        PrefWrapper.saveBitmap(bitmap, getActivity(), "bitmap", "sff");
    }

    String getFileName() {
        return getArguments().getString(SentimentActivity.FILE_NAME_KEY, "");
    }
}
