/*
 * Hosts the feedback screens in one frame and swaps fragments in it: the Feedback form, the
 * ReportBug editor with undo, redo, clear and save, and an OtherDetailsFragment page for details
 * or trace. The intent's type extra picks the first page (0 for ReportBug, 1 or missing for
 * Feedback). The show methods move between pages and set the toolbar title and the visible
 * sentiment buttons through setLayoutMode. Text typed in the form is saved in feedbackText before
 * the form is left, and it is passed back when the form is rebuilt. The attachments list is shared
 * by the Feedback fragment and saveScribble, and image picking stops adding once it holds five.
 */
package com.zoho.zanalytics;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SentimentActivity extends AppCompatActivity {

    ViewDataBinding binding;
    FrameLayout container;
    Toolbar toolbar;
    ReportBug reportBugFragment;
    Feedback feedbackFragment;
    OtherDetailsFragment otherDetailsFragment;
    int mode = 0;
    List supportedItems = Utils.getSupportedItems();
    List<Attachment> attachments;
    String deviceId = BasicInfo.getDeviceId();
    String feedbackText = "";
    /**
     * When false, back on a ReportBug page leaves the activity instead of returning to the form.
     * Only an entry of type 0 sets it false, and every back press or showFeedback sets it to true
     * again.
     */
    Boolean canDismiss = true;
    Boolean isScribbleEnabled = true;
    Boolean isAttachmentEnabled = true;
    Boolean isScreenshotEnabled = true;
    int sourceType = 0;
    int entryType = 0;

    static final String SOURCE_KEY = "source";
    static final String TYPE_KEY = "type";
    static final String FILE_NAME_KEY = "file_name";
    static final String CONTENT_KEY = "content";
    static final String IS_TRACE_KEY = "is_trace";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // A themeId of -1 means no custom theme, so the default theme and toolbar colours stay in
        // place.
        if(ShakeForFeedbackEngine.themeId != -1) {
            setTheme(ShakeForFeedbackEngine.themeId); //Should called before super.onCreate
        }
        super.onCreate(savedInstanceState);
        attachments = new ArrayList<>();
        // The later casts of binding to SentimentLayoutBinding depend on inflating this layout.
        binding = DataBindingUtil.setContentView(this, R.layout.sentiment_layout);
        container = ((SentimentLayoutBinding)binding).sentimentFrame;
        toolbar = ((SentimentLayoutBinding)binding).toolbar;
        setSupportActionBar(toolbar);
        ((SentimentLayoutBinding)binding).setModel(new SentimentModel());

        if(ShakeForFeedbackEngine.themeId != -1) {

            TypedValue typedValue = new TypedValue();
            // Toolbar background and text colours come from theme attributes, so they are looked
            // up only when a custom theme is set.
            getTheme().resolveAttribute(R.attr.toolbarColor, typedValue, true);
            toolbar.setBackgroundColor(typedValue.data);

            TypedValue typedValue2 = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbarTextColor, typedValue2, true);
            ((SentimentLayoutBinding)binding).titleView.setTextColor(typedValue2.data);
            ((SentimentLayoutBinding)binding).likeButton.setColorFilter(typedValue2.data);
            ((SentimentLayoutBinding)binding).neutralButton.setColorFilter(typedValue2.data);
            ((SentimentLayoutBinding)binding).dislikeButton.setColorFilter(typedValue2.data);
        }
        sourceType = getIntent().getIntExtra(SOURCE_KEY, 0);
        // entryType defaults to 1, the Feedback form. Any value other than 0 or 1 leaves the frame
        // empty.
        entryType = getIntent().getIntExtra(TYPE_KEY, 1);

        switch (entryType) {

            case 0:
                setLayoutMode(1);
                canDismiss = false;
                ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.report_bug_title));
                reportBugFragment = ReportBug.newInstance(new Bundle());
                getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, reportBugFragment).commit();
                break;

            case 1:
                setLayoutMode(0);
                ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.feedback_title));
                feedbackFragment = Feedback.newInstance(new Bundle());
                getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, feedbackFragment).commit();
                break;

            default:
                break;
        }

        // The up arrow leads to onBackPressed through onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        if(ShakeForFeedbackEngine.themeId != -1) {
            TypedValue typedValue2 = new TypedValue();
            getTheme().resolveAttribute(R.attr.toolbarTextColor, typedValue2, true);
            // This tint runs after setDisplayHomeAsUpEnabled, which gives the toolbar its
            // navigation icon.
            toolbar.getNavigationIcon().setColorFilter(typedValue2.data, PorterDuff.Mode.SRC_ATOP);
        }

    }

    /**
     * These getters read ReportBug's fields directly, so they need a ReportBug page to have been
     * created; before that, reportBugFragment is null.
     */
    ReportBugLayoutBinding getReportBugBinding()
    {
        return reportBugFragment.binding;
    }
    int getReportBugOffsetX()
    {
        return reportBugFragment.offsetX;
    }
    int getReportBugOffsetY()
    {
        return reportBugFragment.offsetY;
    }
    float getReportBugScale()
    {
        return reportBugFragment.scale;
    }

    ViewDataBinding getFeedbackBinding()
    {
       return feedbackFragment.binding;
    }

    /**
     * Reads the form's current text first, so feedbackFragment must already exist. The file path
     * reaches the new ReportBug under FILE_NAME_KEY.
     */
    public void showReportBugWithFile(String filePath)
    {
        setLayoutMode(1);
        ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.report_bug_title));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedbackFragment.feedbackInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putString(FILE_NAME_KEY, filePath);
        reportBugFragment = ReportBug.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, reportBugFragment).commit();
    }



    /**
     * Builds a new Feedback fragment each time and seeds it with feedbackText under CONTENT_KEY.
     * Resetting canDismiss makes back on later ReportBug pages return here.
     */
    public void showFeedback()
    {
        setLayoutMode(0);
        ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.feedback_title));
        canDismiss = true;
        showKeyboard(getWindow().getDecorView().getRootView());
        Bundle bundle = new Bundle();
        bundle.putString(CONTENT_KEY, feedbackText);
        feedbackFragment = Feedback.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, feedbackFragment).commit();
    }

    public void showOtherDetails()
    {
        setLayoutMode(-1);
        ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.other_details_title));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedbackFragment.feedbackInput.getText().toString();
        otherDetailsFragment = OtherDetailsFragment.newInstance(new Bundle());
        getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, otherDetailsFragment).commit();

    }

    /**
     * Matches showOtherDetails except for the title and the IS_TRACE_KEY flag passed to the same
     * fragment type.
     */
    public void showTrace()
    {
        setLayoutMode(-1);
        ((SentimentLayoutBinding)binding).titleView.setText(getResources().getString(R.string.trace_title));
        hideKeyboard(getWindow().getDecorView().getRootView());
        feedbackText = feedbackFragment.feedbackInput.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putBoolean(IS_TRACE_KEY, true);
        otherDetailsFragment = OtherDetailsFragment.newInstance(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.sentiment_frame, otherDetailsFragment).commit();
    }



    /**
     * Undo, redo, clear and save forward to ReportBug and need it to be the page in use.
     */
    public void onUndo()
    {
        reportBugFragment.undo();
    }

    public void onRedo()
    {
        reportBugFragment.redo();
    }

    public void onClear()
    {
        reportBugFragment.clear();
    }

    public void onSave()
    {
        reportBugFragment.save();
    }

    /**
     * Saves the drawing and then takes one of two paths. If an attachment's name matches
     * ReportBug's file name, that attachment is updated; if the file name is empty, a new
     * attachment named Scribble is added. Both the saved file and the thumbnail are decoded from
     * PrefWrapper storage under "bitmap" and "sff". The dialog held by ShakeForFeedbackEngine is
     * dismissed at the end.
     */
    public void saveScribble()
    {
        reportBugFragment.saveBitmap();
        for(Attachment attachment : attachments)
        {
            // A matching attachment keeps its name and file size; only its path, uri and thumbnail
            // change.
            if(attachment.name.equals(reportBugFragment.getFileName()))
            {
                attachment.path = SupportUtils.saveScribbleFile(Utils.getContext(),attachment.name, PrefWrapper.decodeStoredBitmap(this,"bitmap","sff"));
                attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
                attachment.setThumbnail(PrefWrapper.decodeStoredBitmap(this,"bitmap","sff"));
                showFeedback();
            }
        }

        // An empty file name means no attachment is being replaced, so a new one is added to the
        // list.
        if(reportBugFragment.getFileName().equals("")) {
            Attachment attachment = new Attachment();
            attachment.setName("Scribble");
            attachment.path = SupportUtils.saveScribbleFile(Utils.getContext(),attachment.name, PrefWrapper.decodeStoredBitmap(this,"bitmap","sff"));
            attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
            attachment.setFileSize(SupportUtils.getFileSizeText(this, Uri.parse(attachment.uri)));
            attachment.setThumbnail(PrefWrapper.decodeStoredBitmap(this,"bitmap","sff"));
            attachments.add(attachment);
            showFeedback();
        }
        ShakeForFeedbackEngine.dialog.dismiss();
    }

    /**
     * Swaps the neutral button for the progress bar. Hiding the progress bar does not show the
     * neutral button again.
     */
    public void toggleToolbar() {
        if (((SentimentLayoutBinding)binding).progressBar.getVisibility() == View.VISIBLE) {
            ((SentimentLayoutBinding)binding).progressBar.setVisibility(View.GONE);
        } else {
            ((SentimentLayoutBinding)binding).neutralButton.setVisibility(View.GONE);
            ((SentimentLayoutBinding)binding).progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request 101 opens a chooser for images, with multiple selection on API 18 and later. The
        // chooser's result comes back as request 1.
        if (requestCode == 101) {

            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.INTERNAL_CONTENT_URI);
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);

        }
        if (requestCode == 1 && data != null) {
            // The limit of five is checked against attachments before each item is added. The
            // toast shows only when the list is already full when the result arrives.
            if (attachments.size() < 5) {

                if(data.getClipData() == null)
                {
                    feedbackFragment.addAttachment(data.getData());
                }
                else
                {
                    for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                        if(attachments.size() < 5) {
                            feedbackFragment.addAttachment(data.getClipData().getItemAt(i).getUri());
                        }
                    }
                }

        } else {
                Toast.makeText(this, "Attachment limit exceeded", Toast.LENGTH_SHORT).show();
            }
            // The keyboard is shown again after any picker result that has data.
            showKeyboard(getWindow().getDecorView().getRootView());
        }
    }

    void handleEmptyPair(String type, String value)
    {

    }

    private void hideKeyboard(View view) {
        if(view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) Utils.getContext().getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }

    /**
     * The view gets focus first so showSoftInput has a focused view to attach to.
     */
    public void showKeyboard(View view) {

        InputMethodManager inputMethodManager = (InputMethodManager) Utils.getContext().getSystemService(INPUT_METHOD_SERVICE);
        view.requestFocus();
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * Back returns to the form from the details or trace page, and from ReportBug when canDismiss
     * is true. From the form, or from a ReportBug page the activity opened on, it leaves the
     * activity. For example, when launched with type 0, canDismiss is false, so back finishes;
     * canDismiss is then reset to true.
     */
    @Override
    public void onBackPressed() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.sentiment_frame);
        if(!((currentFragment instanceof OtherDetailsFragment) || ((currentFragment instanceof ReportBug) && canDismiss)))
        {
            super.onBackPressed();
        }
        else
        {
            showFeedback();
        }
        canDismiss = true;
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Mode 0 shows like and dislike for the form, 1 shows only the neutral button for ReportBug,
     * and any other value (-1 for the details and trace pages) hides all three.
     */
    void setLayoutMode(int mode) {
        if (mode == 0) {
            ((SentimentLayoutBinding)binding).likeButton.setVisibility(View.VISIBLE);
            ((SentimentLayoutBinding)binding).dislikeButton.setVisibility(View.VISIBLE);
            ((SentimentLayoutBinding)binding).neutralButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            ((SentimentLayoutBinding)binding).likeButton.setVisibility(View.GONE);
            ((SentimentLayoutBinding)binding).dislikeButton.setVisibility(View.GONE);
            ((SentimentLayoutBinding)binding).neutralButton.setVisibility(View.VISIBLE);
        }
        else {
            ((SentimentLayoutBinding)binding).likeButton.setVisibility(View.GONE);
            ((SentimentLayoutBinding)binding).dislikeButton.setVisibility(View.GONE);
            ((SentimentLayoutBinding)binding).neutralButton.setVisibility(View.GONE);
        }
    }



    /**
     * When the activity receives a configuration change itself, it finishes instead of rebuilding
     * its pages.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // If any permission requested with code 101 is denied while a ReportBug page exists, the
        // activity closes.
        if(requestCode == 101)
        {
            for( int i = 0; i < permissions.length; i++ )
            {
                String permission = permissions[i];
                int grantResult = grantResults[i];

                if(grantResult == PackageManager.PERMISSION_DENIED && reportBugFragment != null) {
                    finish();
                }
            }
        }
    }

    /** The log text and the diagnostics the prompt gathered, for the trace and details pages. */
    String trace = SupportUtils.getLogFileName();
    List diagnostics = SupportUtils.getDiagnostics();
}
