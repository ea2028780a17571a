/*
 * Builds the feedback form's view and wires it up for whichever screen hosts it. Under
 * SentimentActivity the fragment fills the text from its arguments, links the details and trace
 * buttons to the activity and shows the attachment count itself; under any other host
 * SupportModel.setupFeedback gets the binding and the fragment. Images picked on the sentiment
 * path go into the activity's attachments list, which this fragment adds to and reads but does not
 * create.
 */
package com.zoho.zanalytics;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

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
        // Assigned before either setup path runs, because both of them read the binding.
        binding = (FeedbackLayoutBinding)
                DataBindingUtil.inflate(inflater, R.layout.feedback_layout, container, false);
        if (getActivity() instanceof SentimentActivity) {
            setupForSentiment((SentimentActivity) getActivity());
        } else
        SupportModel.getInstance().setupFeedback(binding, this);
        return binding.getRoot();
    }

    FeedbackLayoutBinding binding;
    /**
     * Set only on the SentimentActivity path, where SentimentModel.send reads the typed text
     * through it; it stays null when SupportModel did the setup.
     */
    EditText feedbackInput;

    static Feedback newInstance(Bundle args) {
        Feedback feedback = new Feedback();
        feedback.setArguments(args);
        return feedback;
    }

    /**
     * The form in the older support screen: the text kept while other pages showed, its details
     * and trace pages, and the images it holds.
     */
    private void setupForSentiment(final SentimentActivity activity) {
        feedbackInput = binding.feedbackText;
        // Needs arguments to be set, as newInstance does, because getArguments() returns null
        // otherwise; a missing key falls back to the given default.
        feedbackInput.setText(getArguments().getString(SentimentActivity.CONTENT_KEY, ""));
        binding.diagnosticInfoButton.setOnClickListener(v -> activity.showOtherDetails());
        binding.logsInfoButton.setOnClickListener(v -> activity.showTrace());
        showAttachmentCount(activity);
    }

    private void showAttachmentCount(SentimentActivity activity) {
        // The section stays hidden while the list is empty, so it appears only once the first
        // image is added.
        binding.attachmentSection.setVisibility(activity.attachments.isEmpty() ? View.GONE : View.VISIBLE);
        binding.attachmentCount.setText(String.format(getString(R.string.attachment_count), activity.attachments.size()));
    }

    /** Adds the picked image to the older support screen's attachments. */
    void addAttachment(Uri uri) {
        // The cast holds only when the host is a SentimentActivity; under any other host it throws
        // ClassCastException.
        SentimentActivity activity = (SentimentActivity) getActivity();
        Attachment attachment = new Attachment();
        attachment.setName(SupportUtils.getFileName(activity, uri));
        attachment.setUri(uri.toString());
        attachment.setFileSize(SupportUtils.getFileSizeText(activity, uri));
        // loadBitmap returns null when the image cannot be read, so a thumbnail may be null.
        attachment.setThumbnail(SupportUtils.loadBitmap(activity, uri));
        activity.attachments.add(attachment);
        // Runs after the add so that the count and the section's visibility match the list.
        showAttachmentCount(activity);
    }
}
