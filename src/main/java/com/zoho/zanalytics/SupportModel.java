/*
 * Holds the state and UI logic of a support screen where a user writes feedback, attaches and
 * annotates images, reviews diagnostic and log text, and sends it all as a Ticket. Methods reach
 * the shared instance through getInstance, and the bound layouts are given that same instance.
 * attachActivity must run first, and resetState or restoreState must set the lists and executor
 * before the setup methods. setupFeedback, setupReportBug and setupOtherDetails store each
 * fragment and its binding, so later handlers act on the binding stored last. Decoding an
 * attachment or reading the scribble file runs on a single-thread executor, and results come back
 * through runOnUiThread.
 */
package com.zoho.zanalytics;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.zoho.zanalytics.databinding.EmailPromptDialogForSendBinding;
import com.zoho.zanalytics.databinding.EmailPromptDialogForSwitchBinding;
import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;
import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;
import com.zoho.zanalytics.databinding.SingleDiagnosticInfoBinding;

import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SupportModel extends BaseObservable implements AdapterView.OnItemSelectedListener {

    /**
     * Intent extra keys that setupTheme reads for the ticket source, the screen type and the
     * screen name.
     */
    final String
            sourceKey = "source",
    typeKey = "type",
    screenKey = "screen";
    /**
     * defaultValue is the type used when the intent has no type extra, and setupTheme maps it to
     * the feedback screen. accountPickerRequestCode is the request code sent with the account
     * chooser intent.
     */
    final int
            defaultValue = 1,
    accountPickerRequestCode = 23;
    SupportStatus supportStatus;
    /**
     * Customisation slots where -1 means unset, and each one is checked against -1 before use.
     * customIconColor and customAccentColor hold color resource ids, which setupReportBug and
     * updateReportBugColors resolve.
     */
    int
            customThemeRes = -1,
    sendLayoutRes = -1,
    dialogLayoutRes = (-1),
    customIconColor = -1,
    customAccentColor = -1;
    /**
     * After setupTheme the screen colors hold resolved ARGB values. emailPromptCount is -1 when no
     * valid user email is known, and emailSendCount counts the send prompts shown.
     */
    private int
            source,
    type,
    iconColor,
    accentColor,
    backgroundColor,
    textColor,
    hintColor,
    emailPromptCount,
    emailSendCount,
    selectedEmailIndex;
    /**
     * When not -1, this replaces factor for the tool icon tints. Otherwise factor keeps the 0.6
     * set by resetState.
     */
    float
            customFactor = -1;
    private float factor;
    /**
     * promptForEmail makes the first anonymous choice show a confirm dialog. requireEmail makes
     * sendFeedback ask once before sending without an email.
     */
    Boolean
            promptForEmail = false,
    requireEmail = false;
    /**
     * When true, backgroundColor, textColor and hintColor hold resource ids stored by
     * applyCustomColors until setupTheme resolves them.
     */
    private Boolean
            customColorsSet = false;
    private String
            logs,
    screen,
    feedbackContent,
    currentFileName;
    private ArrayAdapter<String> emailAdapter;
    /**
     * Boxed flags that stay null until resetState or restoreState assigns them, so one of those
     * must run before any method that tests them.
     */
    private Boolean
            dontExit,
    includeEmailId,
    includeLogs,
    includeDyns,
    attachmentClicked,
    isDeleteClicked;
    /**
     * scribbleActive tracks whether blur windows show on the image. maskNeeded lets
     * loadShakeAttachments use the shake rectangles until showReportBug clears it. sendClicked
     * blocks repeated sends, and isTrace picks the log view over the diagnostic view.
     */
    private boolean
            scribbleActive,
    maskNeeded,
    sendClicked,
    isTrace;
    /**
     * Set by attachActivity. Almost every method dereferences it, so it must be attached first.
     */
    SupportActivity activity;
    /**
     * The last fragment passed to a setup method. restoreView and applyCustomColors use its class
     * to decide which screen to rebuild.
     */
    private SupportFragment fragment;
    private ReportBugLayoutBinding reportBugBinding;
    private OtherDetailsLayoutBinding otherDetailsBinding;
    Boolean feedbackEnabled = true;
    private AttachmentAdapter attachmentAdapter;
    OtherDetailsAdapter otherDetailsAdapter;
    private FeedbackLayoutBinding feedbackBinding;
    private ArrayList<Attachment> attachments;
    private ArrayList<String> emailAccounts, diagnosticList;
    ArrayList<String> otherDetailsList;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Single-thread executor that resetState and restoreState recreate. pendingTask is the last
     * task submitted, so a new attachment tap can cancel it.
     */
    private ExecutorService executor;
    private Future<?> pendingTask;

    /**
     * Holder idiom: the instance is created when SingletonHelper is first initialised, on the
     * first getInstance call, and JVM class initialisation makes that creation happen once.
     */
    private static class SingletonHelper {
        private static final SupportModel instance = new SupportModel();
    }

    public static SupportModel getInstance() {
        return SingletonHelper.instance;
    }

    public SupportModel() {
    }

    /**
     * Does nothing for a null view; otherwise it hides the soft keyboard through the view's window
     * token.
     */
    private void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * Focuses the view before asking the input method to show the keyboard for it.
     */
    private void showKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null)
            imm.showSoftInput(view, 0);
    }

    /**
     * Resolves the three screen colors and wires the toolbar. It then reads source, type and
     * screen from the launching intent and sets the first view mode and title from type. The
     * activity and its binding must already be set.
     */
    private void setupTheme() {
        if (!customColorsSet) {
            backgroundColor = activity.getResources().getColor(R.color.support_background);
            textColor = activity.getResources().getColor(R.color.support_text);
            hintColor = activity.getResources().getColor(R.color.support_hint);
        } else {
            // Custom colors hold resource ids until they are resolved here
            try {
                backgroundColor = activity.getResources().getColor(backgroundColor);
                textColor = activity.getResources().getColor(textColor);
                hintColor = activity.getResources().getColor(hintColor);
            } catch (Exception ignored) {
            }
        }
        activity.setSupportActionBar(activity.binding.toolbar);
        activity.binding.setModel(SupportModel.getInstance());
        // With a custom theme, the toolbar background comes from supportToolbarColor and the title
        // and button tints from supportToolbarTextColor. Without one, the layout's own colors
        // stay.
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.supportToolbarColor, value, true);
            activity.binding.toolbar.setBackgroundColor(value.data);

            value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.supportToolbarTextColor, value, true);
            activity.binding.titleView.setTextColor(value.data);
            activity.binding.attachButton.setColorFilter(value.data);
            activity.binding.saveButton.setColorFilter(value.data);
            activity.binding.sendButton.setColorFilter(value.data);
        }
        // Source defaults to 0 and type to defaultValue, 1. Screen is null when the extra is
        // absent.
        source = activity.getIntent().getIntExtra(
                sourceKey,
                0
        );
        type = activity.getIntent().getIntExtra(
                typeKey,
                defaultValue
        );
        screen = activity.getIntent().getStringExtra(screenKey);
        // Type 0 opens report bug (mode 1, save button only) and sets dontExit false. Type 1 opens
        // feedback (mode 0, attach and send). Any other type leaves the buttons and title
        // unchanged.
        switch (type) {
            case 0:
                setViewMode(1);
                dontExit = false;
                activity.binding.titleView.setText(activity.getResources().getString(R.string.report_bug_title));
                break;
            case 1:
                setViewMode(0);
                activity.binding.titleView.setText(activity.getResources().getString(R.string.feedback_title));
                break;
        }
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            activity.getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Runs after the action bar setup above so the up icon enabled there can be tinted; a null
        // icon is skipped.
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.supportToolbarTextColor, value, true);
            if (activity.binding.toolbar.getNavigationIcon() != null)
                activity.binding.toolbar.getNavigationIcon().setColorFilter(value.data, PorterDuff.Mode.SRC_ATOP);
        }
        Utils.applyLocale(activity);
    }

    /**
     * Colors the status bar from supportStatusBarColor. API 19 and up clears translucency, and
     * only API 21 and up sets the color.
     */
    private void applyStatusBarColor() {
        TypedValue value = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.supportStatusBarColor, value, true);
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(value.data);
            }
        }
    }

    /**
     * Mode 0 highlights the scribble tool, 1 the arrow and 2 the blur tool. The active button gets
     * iconColor and the other two get accentColor passed through Utils.adjustAlpha with factor.
     * Any other mode changes nothing.
     */
    private void updateIconTints(int mode) {
        switch (mode) {
            case 0:
                reportBugBinding.scribbleButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                break;
            case 1:
                reportBugBinding.arrowButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.scribbleButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.blurButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                break;
            case 2:
                reportBugBinding.blurButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
                reportBugBinding.arrowButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                reportBugBinding.scribbleButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
                break;
        }
    }

    /**
     * The three draw mode handlers swallow any exception, so a call made while reportBugBinding is
     * still null does nothing.
     */
    public void onDrawModeZeroClick(View view) {
        try {
            updateIconTints(0);
            reportBugBinding.touchView.setScribbleMode();
        } catch (Exception ignored) {
        }
    }

    public void onDrawModeOneClick(View view) {
        try {
            updateIconTints(1);
            reportBugBinding.touchView.setArrowMode();
        } catch (Exception ignored) {
        }
    }

    public void onDrawModeTwoClick(View view) {
        try {
            updateIconTints(2);
            reportBugBinding.touchView.setBlurMode();
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads the stored bitmap twice into touchView. Shake rectangles are used only while
     * maskNeeded is true, which holds from resetState until showReportBug. With rectangles,
     * scribbleActive turns on and the delete button shows; otherwise an empty list is passed and
     * the button is hidden.
     */
    private void loadShakeAttachments() {
        try {
            if (maskNeeded && ShakeForFeedback.getSupportRects().size() > 0) {
                scribbleActive = true;
                reportBugBinding.touchView.setImages(
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        ),
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        ),
                        ShakeForFeedback.getSupportRects()
                );
                reportBugBinding.deleteButton.setVisibility(View.VISIBLE);
            } else {
                reportBugBinding.touchView.setImages(
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        ),
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        ),
                        new ArrayList<>()
                );
                reportBugBinding.deleteButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Reapplies the shake rectangles. When scribble is off they are cleared again at once, so the
     * view only changes while scribbleActive is true.
     */
    public void onShakeClick(View view) {
        try {
            if (maskNeeded && ShakeForFeedback.getSupportRects().size() > 0) {
                reportBugBinding.touchView.applyBlurWindows(ShakeForFeedback.getSupportRects());
                if (scribbleActive)
                    reportBugBinding.touchView.invalidate();
                else
                    reportBugBinding.touchView.resetBlurWindows();
            } else
                reportBugBinding.touchView.applyBlurWindows(new ArrayList<>());
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Flips scribbleActive and clears or restores the blur windows to match. notifyPropertyChanged
     * makes data binding read getScribbleIcon again for the on or off drawable.
     */
    public void onScribbleToggle(View v) {
        if (scribbleActive) {
            scribbleActive = false;
            reportBugBinding.touchView.resetBlurWindows();
        } else {
            scribbleActive = true;
            reportBugBinding.touchView.restoreBlurWindows();
        }
        notifyPropertyChanged(BR.scribbleIcon);
    }

    /**
     * Runs on the main thread, posted by showScribbleDialog. It crops the touch view's drawing
     * cache to the image area starting at half of offsetX and offsetY, so offsetX 100 starts at x
     * 50. It replaces the stored bitmap with the crop, then writes the stored bitmap to a file for
     * an attachment.
     */
    private void saveScribble() {
        reportBugBinding.touchView.setDrawingCacheEnabled(true);
        Bitmap bitmap = reportBugBinding.touchView.getDrawingCache();
        Bitmap newBitmap = Bitmap.createBitmap(
                bitmap,
                (int) reportBugBinding.touchView.offsetX / 2,
                (int) reportBugBinding.touchView.offsetY / 2,
                reportBugBinding.touchView.scaledWidth,
                reportBugBinding.touchView.scaledHeight
        );
        if (reportBugBinding.touchView != null && reportBugBinding.touchView.getDrawingCache() != null) {
            PrefWrapper.clearStoredBitmap(activity);
            PrefWrapper.saveBitmap(
                    newBitmap,
                    activity,
                    "bitmap",
                    "sff"
            );
        }
        if (reportBugBinding.touchView != null)
            reportBugBinding.touchView.setDrawingCacheEnabled(false);
        // currentFileName names the attachment opened for editing by createScribbleSaveTask. Every
        // attachment with that name gets the new file, uri and thumbnail, and showFeedback runs
        // once per match.
        for (Attachment attachment : attachments) {
            if (attachment.name.equals(currentFileName)) {
                attachment.path = SupportUtils.saveScribbleFile(
                        activity,
                        attachment.name,
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        )
                );
                attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
                attachment.setThumbnail(
                        PrefWrapper.decodeStoredBitmap(
                                activity,
                                "bitmap",
                                "sff"
                        )
                );
                showFeedback();
            }
        }
        // An empty currentFileName, as resetState sets it, means no attachment was opened for
        // editing, so a new attachment named Scribble is added instead.
        if (currentFileName.equals("")) {
            Attachment attachment = new Attachment();
            attachment.setName("Scribble");
            attachment.path = SupportUtils.saveScribbleFile(
                    activity,
                    attachment.name,
                    PrefWrapper.decodeStoredBitmap(
                            activity,
                            "bitmap",
                            "sff"
                    )
            );
            attachment.uri = Uri.fromFile(new File(attachment.path)).toString();
            attachment.setMimeType(SupportUtils.getMimeType(activity, Uri.parse(attachment.uri)));
            attachment.setThumbnail(
                    PrefWrapper.decodeStoredBitmap(
                            activity,
                            "bitmap",
                            "sff"
                    )
            );
            attachments.add(attachment);
            showFeedback();
        }
        // The processing dialog from showScribbleDialog stays up until this point.
        SupportUtils.dismiss(dialog);
    }

    /**
     * Shows a non-cancelable processing dialog, using dialogLayoutRes when set. saveScribble is
     * posted on a Handler of the calling thread 700 ms later, so the dialog is on screen before
     * the save work holds that thread.
     */
    public void showScribbleDialog(View view) {
        dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialogView;
        if (getInstance().dialogLayoutRes != -1)
            dialogView = inflater.inflate(getInstance().dialogLayoutRes, null);
        else
            dialogView = inflater.inflate(R.layout.processing_dialog, null);
        dialogBuilder.setView(dialogView);
        dialog = dialogBuilder.create();
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setNeutralButton(null, null);
        SupportUtils.setDialogCancelable(dialog, false);
        SupportUtils.showDialog(dialog);
        new Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        saveScribble();
                    }
                },
                700
        );
    }

    /**
     * Fits the bitmap inside a maxSize square, keeping its aspect ratio and scaling up as well as
     * down. For 200x100 with maxSize 40, ratio is 0.2 and the result is 40x20; for 10x20, ratio is
     * 2 and the result is 20x40.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, float maxSize, boolean filter) {
        float ratio = Math.min(maxSize / bitmap.getWidth(), maxSize / bitmap.getHeight());
        int width = Math.round(ratio * bitmap.getWidth());
        int height = Math.round(ratio * bitmap.getHeight());
        return Bitmap.createScaledBitmap(bitmap, width, height, filter);
    }

    // Stores the chosen attachment as the editable bitmap and opens it in the report bug screen
    private Runnable createScribbleSaveTask(final int position) {
        return new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread. A null bitmap or a failed save only dismisses the
                // dialog, leaving the feedback screen in place.
                Bitmap bitmap = SupportUtils.loadBitmap(
                        activity,
                        Uri.parse(attachments.get(position).uri)
                );
                if (bitmap != null) {
                    // The bitmap goes through CompressionUtil and is decoded again. The result
                    // replaces the stored bitmap that loadShakeAttachments and saveScribble read.
                    final byte[] bytes = CompressionUtil.INSTANCE.compressScaled(
                            bitmap,
                            70,
                            true
                    ).toByteArray();
                    final Bitmap dbm = BitmapFactory.decodeByteArray(
                            bytes,
                            0,
                            bytes.length
                    );
                    PrefWrapper.clearStoredBitmap(activity);
                    boolean stored = PrefWrapper.saveBitmap(
                            dbm,
                            activity,
                            "bitmap",
                            "sff"
                    );
                    if (stored) {
                        activity.runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // Back on the UI thread, currentFileName records the
                                        // attachment being edited so that saveScribble updates it.
                                        // The dialog references are dropped before switching to
                                        // report bug.
                                        currentFileName = attachments.get(position).name;
                                        pendingTask = null;
                                        if (dialog != null)
                                            SupportUtils.dismiss(dialog);
                                        dialog = null;
                                        dialogBuilder = null;
                                        showReportBug();
                                    }
                                }
                        );
                    } else
                        SupportUtils.dismiss(dialog);
                } else
                    SupportUtils.dismiss(dialog);
            }
        };
    }

    @Bindable
    public Drawable getScribbleIcon() {
        if (scribbleActive)
            return activity.getResources().getDrawable(R.drawable.ic_scribble_on);
        else
            return activity.getResources().getDrawable(R.drawable.ic_scribble_off);
    }

    @Bindable
    public Drawable getAttachIcon() {
        // The icon getters load drawables from the activity's resources on each call, so they need
        // attachActivity first.
        return activity.getResources().getDrawable(R.drawable.ic_attach);
    }

    public Drawable getDeleteIcon() {
        return activity.getResources().getDrawable(R.drawable.ic_delete);
    }

    public Drawable getTransparentIcon() {
        return activity.getResources().getDrawable(android.R.color.transparent);
    }

    @Bindable
    public Drawable getSaveIcon() {
        return activity.getResources().getDrawable(R.drawable.ic_save);
    }

    @Bindable
    public Drawable getSendIcon() {
        return activity.getResources().getDrawable(R.drawable.ic_send);
    }

    public Drawable getClearIcon() {
        return activity.getResources().getDrawable(R.drawable.ic_clear);
    }

    public Drawable getBackIcon() {
        return activity.getResources().getDrawable(R.drawable.ic_back);
    }

    /**
     * Switches to the feedback fragment with the attach and send buttons and sets dontExit true.
     * When setupFeedback runs with the new fragment's binding, it fills the text from
     * feedbackContent.
     */
    void showFeedback() {
        setViewMode(0);
        activity.binding.titleView.setText(activity.getResources().getString(R.string.feedback_title));
        dontExit = true;
        showKeyboard(activity.binding.getRoot());
        activity.feedbackFragment = new Feedback();
        activity.getSupportFragmentManager().beginTransaction().replace(
                R.id.support_fragment_container,
                activity.feedbackFragment
        ).commit();
    }

    /**
     * Saves the current feedback text before replacing the fragment, so feedbackBinding must
     * already be set. Clearing maskNeeded makes later report bug screens skip the shake
     * rectangles.
     */
    private void showReportBug() {
        setViewMode(1);
        activity.binding.titleView.setText(activity.getResources().getString(R.string.report_bug_title));
        hideKeyboard(activity.binding.getRoot());
        feedbackContent = feedbackBinding.feedbackText.getText().toString();
        maskNeeded = false;
        activity.reportBugFragment = new ReportBug();
        activity.getSupportFragmentManager().beginTransaction().replace(
                R.id.support_fragment_container,
                activity.reportBugFragment
        ).commit();
    }

    /**
     * Opens the details fragment with isTrace false, which setupOtherDetails reads to choose the
     * diagnostic list. Like showReportBug, it saves the typed text first.
     */
    private void showSendDetails() {
        setViewMode(-1);
        activity.binding.titleView.setText(activity.getResources().getString(R.string.diagnostic_info_title));
        hideKeyboard(activity.binding.getRoot());
        feedbackContent = feedbackBinding.feedbackText.getText().toString();
        isTrace = false;
        activity.otherDetailsFragment = new OtherDetails();
        activity.getSupportFragmentManager().beginTransaction().replace(
                R.id.support_fragment_container,
                activity.otherDetailsFragment
        ).commit();
    }

    /**
     * Same as showSendDetails but with isTrace true, so setupOtherDetails shows log lines.
     */
    private void showTraceDetails() {
        setViewMode(-1);
        activity.binding.titleView.setText(activity.getResources().getString(R.string.trace_details_title));
        hideKeyboard(activity.binding.getRoot());
        feedbackContent = feedbackBinding.feedbackText.getText().toString();
        isTrace = true;
        activity.otherDetailsFragment = new OtherDetails();
        activity.getSupportFragmentManager().beginTransaction().replace(
                R.id.support_fragment_container,
                activity.otherDetailsFragment
        ).commit();
    }

    /**
     * Mode 0 shows attach and send, and mode 1 shows only save. Any other value, such as the -1
     * used by the details screens, hides all three.
     */
    void setViewMode(int mode) {
        if (mode == 0) {
            activity.binding.attachButton.setVisibility(View.VISIBLE);
            activity.binding.sendButton.setVisibility(View.VISIBLE);
            activity.binding.saveButton.setVisibility(View.GONE);
        } else if (mode == 1) {
            activity.binding.attachButton.setVisibility(View.GONE);
            activity.binding.sendButton.setVisibility(View.GONE);
            activity.binding.saveButton.setVisibility(View.VISIBLE);
        } else {
            activity.binding.attachButton.setVisibility(View.GONE);
            activity.binding.sendButton.setVisibility(View.GONE);
            activity.binding.saveButton.setVisibility(View.GONE);
        }
    }

    /**
     * An entry containing "HEADER:" shows the text after its first colon, enlarged 1.5 times, with
     * the divider visible. "HEADER:Device" shows "Device", and "HEADER:a:b" shows only "a". Any
     * other entry must contain a newline, since split[1] is read; it is shown whole with an
     * enlarged span from the start and no divider.
     */
    void bindDiagnosticItem(SingleDiagnosticInfoBinding binding, int i) {
        binding.textView.setTextColor(textColor);
        binding.dividerView.setBackgroundColor(textColor);
        if (diagnosticList.get(i).contains("HEADER:")) {
            SpannableString spannableString = new SpannableString(diagnosticList.get(i).split(":")[1]);
            spannableString.setSpan(
                    new RelativeSizeSpan(1.5f),
                    0,
                    spannableString.length(),
                    0
            );
            binding.setVariable(BR.diagnosticText, spannableString);
            binding.dividerView.setVisibility(View.VISIBLE);
        } else {
            String temp = diagnosticList.get(i);
            String[] split = temp.split("\n");
            SpannableString spannableString = new SpannableString(temp);
            spannableString.setSpan(
                    new RelativeSizeSpan(1.25f),
                    0,
                    split[1].length() + 1,
                    0
            );
            binding.setVariable(BR.diagnosticText, spannableString);
            binding.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows one otherDetailsList entry as plain text in textColor, without a divider.
     */
    void bindOtherDetailItem(SingleDiagnosticInfoBinding binding, int i) {
        binding.textView.setTextColor(textColor);
        binding.dividerView.setBackgroundColor(textColor);
        SpannableString string;
        String temp = otherDetailsList.get(i);
        string = new SpannableString(temp);
        binding.setVariable(BR.diagnosticText, string);
        binding.dividerView.setVisibility(View.GONE);
    }

    /**
     * Starts a new session: it clears counters and lists, reloads diagnostics and the log file
     * name, and replaces the executor. It must run before setupFeedback and the other setup
     * methods, which read these fields.
     */
    void resetState() {
        emailPromptCount = 0;
        emailSendCount = 0;
        maskNeeded = true;
        sendClicked = false;
        isTrace = false;
        currentFileName = "";
        attachments = new ArrayList<>();
        emailAccounts = new ArrayList<>();
        selectedEmailIndex = 0;
        emailAdapter = null;
        // diagnosticList and logs are snapshots taken here, and setupFeedback uses them to decide
        // whether the diagnostic and log rows appear.
        diagnosticList = SupportUtils.getDiagnostics();
        logs = SupportUtils.getLogFileName();
        feedbackContent = "";
        dontExit = true;
        includeEmailId = true;
        includeLogs = true;
        includeDyns = true;
        attachmentClicked = false;
        factor = 0.6f;
        isDeleteClicked = false;
        // shutdown lets a task that is already running finish but accepts no new ones, and
        // pendingTask is dropped with it.
        if (executor != null)
            executor.shutdown();
        executor = Executors.newSingleThreadExecutor();
        pendingTask = null;
        dialog = null;
        dialogBuilder = null;
        otherDetailsList = new ArrayList<>();
    }

    /**
     * Stores the report bug binding and fragment and loads the image. Tool colors are then picked
     * in this order: resource defaults, theme attributes when customThemeRes is set, then
     * customIconColor, customAccentColor and customFactor. The scribble tool starts highlighted,
     * as in updateIconTints mode 0.
     */
    void setupReportBug(ReportBugLayoutBinding binding, ReportBug reportBug) {
        fragment = reportBug;
        reportBugBinding = binding;
        binding.setModel(SupportModel.getInstance());
        loadShakeAttachments();
        iconColor = binding.getRoot().getResources().getColor(R.color.support_text);
        accentColor = binding.getRoot().getResources().getColor(R.color.support_background);
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            binding.getRoot().getContext().getTheme().resolveAttribute(R.attr.supportToolbarColor, value, true);
            binding.toolsLayout.setBackgroundColor(value.data);
            value = new TypedValue();
            // With a custom theme, the accent is the toolbar text color passed through adjustAlpha
            // with the factor in effect before customFactor is applied below. The buttons then
            // apply adjustAlpha with factor again.
            binding.getRoot().getContext().getTheme().resolveAttribute(R.attr.supportToolbarTextColor, value, true);
            iconColor = value.data;
            accentColor = Utils.adjustAlpha(iconColor, factor);
        }
        if (customIconColor != -1)
            iconColor = binding.getRoot().getContext().getResources().getColor(customIconColor);
        if (customAccentColor != -1)
            accentColor = binding.getRoot().getContext().getResources().getColor(customAccentColor);
        if (customFactor != -1)
            factor = customFactor;
        binding.scribbleButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        binding.arrowButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
        binding.blurButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
        binding.clearButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        binding.deleteButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        // Reopens the attachment tap gate in bindAttachment so that a later tap can load another
        // image.
        attachmentClicked = false;
    }

    /**
     * Repeats setupReportBug's color choice on the stored reportBugBinding without reloading the
     * image, so reportBugBinding must be set.
     */
    void updateReportBugColors() {
        iconColor = reportBugBinding.getRoot().getResources().getColor(R.color.support_text);
        accentColor = reportBugBinding.getRoot().getResources().getColor(R.color.support_background);
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            reportBugBinding.getRoot().getContext().getTheme().resolveAttribute(R.attr.supportToolbarColor, value, true);
            reportBugBinding.toolsLayout.setBackgroundColor(value.data);
            value = new TypedValue();
            reportBugBinding.getRoot().getContext().getTheme().resolveAttribute(R.attr.supportToolbarTextColor, value, true);
            iconColor = value.data;
            accentColor = Utils.adjustAlpha(iconColor, factor);
        }
        if (customIconColor != -1)
            iconColor = reportBugBinding.getRoot().getContext().getResources().getColor(customIconColor);
        if (customAccentColor != -1)
            accentColor = reportBugBinding.getRoot().getContext().getResources().getColor(customAccentColor);
        if (customFactor != -1)
            factor = customFactor;
        reportBugBinding.scribbleButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        reportBugBinding.arrowButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
        reportBugBinding.blurButton.setColorFilter(Utils.adjustAlpha(accentColor, factor), PorterDuff.Mode.MULTIPLY);
        reportBugBinding.clearButton.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);
        reportBugBinding.deleteButton.setColorFilter(iconColor, PorterDuff.Mode.SRC_ATOP);
        attachmentClicked = false;
    }

    @Bindable
    public String getAttachmentCountText() {
        if (attachments.size() > 0)
            return String.format(
                    activity.getString(R.string.attachment_count),
                    attachments.size()
            );
        return "";
    }

    /**
     * Ignores a null uri and any uri already attached. A SecurityException while reading the file
     * shows an access denied toast.
     */
    private void addAttachment(Uri uri) {
        if (uri != null) {
            try {
                for (Attachment attachment : attachments) {
                    if (attachment.uri.equals(uri.toString()))
                        return;
                }
                Attachment attachment = new Attachment();
                attachment.setName(SupportUtils.getFileName(activity, uri));
                // The extension is the last dot-separated piece, lowercased. "IMG.JPG" gives
                // "jpg", and a name without a dot is compared whole. Only jpg, jpeg, gif and png
                // pass.
                String ext = attachment.name.split("\\.")[attachment.name.split("\\.").length - 1].toLowerCase();
                if (!(ext.equals("jpg") || ext.equals("jpeg") || ext.equals("gif") || ext.equals("png"))) {
                    Toast.makeText(
                            activity,
                            activity.getResources().getString(R.string.unsupported_file_type),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                attachment.setUri(uri.toString());
                attachment.setFileSize(SupportUtils.getFileSizeText(activity, uri));
                // The attachment is added only when path is non-null at this point and the cache
                // copy succeeds; otherwise it is dropped without a message. The cache copy is named
                // after the last segment of that path.
                if (attachment.path != null) {
                    String[] split = attachment.path.split("/");
                    attachment.path = SupportUtils.copyToCache(
                            activity,
                            split[split.length - 1],
                            uri
                    );
                    if (attachment.path == null)
                        return;
                    attachment.setMimeType(SupportUtils.getMimeType(activity, uri));
                    attachments.add(attachment);
                    attachmentAdapter.notifyDataSetChanged();
                    feedbackBinding.attachmentCount.setText(
                            String.format(
                                    activity.getString(R.string.attachment_count),
                                    attachments.size()
                            )
                    );
                    feedbackBinding.attachmentSection.setVisibility(View.VISIBLE);
                }
            } catch (SecurityException ignored) {
                Toast.makeText(
                        activity,
                        activity.getResources().getString(R.string.attachment_access_denied),
                        Toast.LENGTH_SHORT
                ).show();
            }
        }
    }

    /**
     * On OK, an email already listed is selected. A new one is inserted just before the last
     * entry, the add account item, so [a, anon, add] becomes [a, anon, new, add]. On cancel, the
     * spinner goes back to the previous selection instead of resting on add account.
     */
    void onAccountPickerResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            Utils.logDebug(data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME));
            String email = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            if (emailAccounts.contains(email))
                feedbackBinding.emailSpinner.setSelection(emailAccounts.indexOf(email));
            else {
                emailAccounts.add(emailAccounts.size() - 1, email);
                emailAdapter.notifyDataSetChanged();
                int position = emailAdapter.getPosition(email);
                feedbackBinding.emailSpinner.setSelection(position);
                selectedEmailIndex = emailAccounts.indexOf(email);
            }
            // Any OK result marks the email as included, whether it was found or inserted.
            includeEmailId = true;
        } else if (resultCode == Activity.RESULT_CANCELED)
            feedbackBinding.emailSpinner.setSelection(selectedEmailIndex);
    }

    /**
     * Takes a single uri from getData or several from ClipData, with a limit of five. Nothing is
     * added when five are present, and the ClipData loop stops once the list reaches five. With
     * three attached, picking four adds two; duplicates and rejected files do not count.
     */
    void addAttachments(Intent data) {
        if (attachments.size() < 5) {
            if (data.getClipData() == null) {
                addAttachment(data.getData());
            } else {
                int n = data.getClipData().getItemCount();
                for (int i = 0; i < n && attachments.size() < 5; i++) {
                    addAttachment(data.getClipData().getItemAt(i).getUri());
                }
            }
        } else
            Toast.makeText(
                    activity,
                    activity.getResources().getString(R.string.attachment_limit_reached),
                    Toast.LENGTH_SHORT
            ).show();
        showKeyboard(activity.binding.getRoot());
    }

    /**
     * Binds one attachment row: its name, its size, and a thumbnail loaded in the background and
     * scaled to fit 40 pixels.
     */
    void bindAttachment(
            final SingleAttachmentBinding binding,
            final int i,
            final AttachmentAdapter.AttachmentHolder holder
    ) {
        binding.fileNameView.setTextColor(textColor);
        binding.container.setBackgroundColor(hintColor);
        binding.setAttachment(attachments.get(i));
        binding.fileNameView.setText(attachments.get(i).name);
        binding.fileSizeView.setText(attachments.get(i).fileSize);
        new DownloadImageTask(
                new BitmapListener() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap) {
                        if (bitmap != null) {
                            float size = 40;
                            binding.thumbnailView.setImageBitmap(scaleBitmap(bitmap, size, true));
                        }
                    }
                }
        ).execute(Uri.parse(attachments.get(i).uri));
        // Tapping a row shows a cancelable processing dialog and submits createScribbleSaveTask
        // for the row's current adapter position. attachmentClicked stays true until
        // setupReportBug or updateReportBugColors clears it, so further taps only show the dialog.
        binding.container.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            hideKeyboard(view);
                            dialogBuilder = new AlertDialog.Builder(activity);
                            LayoutInflater inflater = LayoutInflater.from(activity);
                            View dialogView;
                            if (dialogLayoutRes != -1)
                                dialogView = inflater.inflate(dialogLayoutRes, null);
                            else
                                dialogView = inflater.inflate(R.layout.processing_dialog, null);
                            dialogBuilder.setView(dialogView);
                            dialog = dialogBuilder.create();
                            SupportUtils.setDialogCancelable(dialog, true);
                            SupportUtils.showDialog(dialog);
                            if (!attachmentClicked) {
                                attachmentClicked = true;
                                // A task still pending from an earlier tap is cancelled, with
                                // interruption, before the new one is queued.
                                if (pendingTask != null)
                                    pendingTask.cancel(true);
                                // The position is read from the holder at tap time, not from i, so
                                // it stays correct after earlier rows were deleted.
                                pendingTask = executor.submit(createScribbleSaveTask(holder.getAdapterPosition()));
                            }
                        } catch (ArrayIndexOutOfBoundsException ignored) {
                        }
                    }
                }
        );
        // The delete listener is set only when no delete is in progress at bind time.
        // isDeleteClicked is set during the removal and cleared afterwards, including on
        // ArrayIndexOutOfBoundsException.
        if (!isDeleteClicked) {
            binding.deleteButton.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            isDeleteClicked = true;
                            try {
                                // The item leaves attachments before notifyItemRemoved, whose
                                // position is read again from the holder. When the list becomes
                                // empty, the attachment section is hidden.
                                attachments.remove(holder.getAdapterPosition());
                                attachmentAdapter.notifyItemRemoved(holder.getAdapterPosition());
                                feedbackBinding.attachmentCount.setText(
                                        String.format(
                                                activity.getResources().getString(R.string.attachment_count),
                                                attachments.size()
                                        )
                                );
                                if (attachments.size() == 0) {
                                    feedbackBinding.attachmentSection.setVisibility(View.GONE);
                                    feedbackBinding.attachmentCount.setText(
                                            String.format(
                                                    activity.getResources().getString(R.string.attachment_count),
                                                    attachments.size()
                                            )
                                    );
                                }
                                isDeleteClicked = false;
                            } catch (ArrayIndexOutOfBoundsException e) {
                                isDeleteClicked = false;
                            }
                        }
                    }
            );
        }
    }

    /**
     * Builds a cancelable dialog from the switch prompt layout, colored like the screen and bound
     * to the shared model.
     */
    private void showEmailSwitchPrompt() {
        dialogBuilder = new AlertDialog.Builder(activity);
        EmailPromptDialogForSwitchBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(activity),
                        R.layout.email_prompt_dialog_for_switch,
                        null,
                        false
                );
        binding.promptContainer.setBackgroundColor(backgroundColor);
        binding.promptMessage.setTextColor(textColor);
        binding.setModel(SupportModel.getInstance());
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.supportDialogButtonColor, value, true);
            binding.positiveButton.setTextColor(value.data);
            binding.negativeButton.setTextColor(value.data);
        }
        dialogBuilder.setView(binding.getRoot());
        dialog = dialogBuilder.create();
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setNeutralButton(null, null);
        SupportUtils.setDialogCancelable(dialog, true);
        SupportUtils.showDialog(dialog);
    }

    /**
     * Builds the same kind of dialog from the send prompt layout. Incrementing emailSendCount
     * makes sendFeedback show it only once.
     */
    private void showEmailSendPrompt() {
        dialogBuilder = new AlertDialog.Builder(activity);
        EmailPromptDialogForSendBinding binding =
                DataBindingUtil.inflate(
                        LayoutInflater.from(activity),
                        R.layout.email_prompt_dialog_for_send,
                        null,
                        false
                );
        binding.promptContainer.setBackgroundColor(backgroundColor);
        binding.promptMessage.setTextColor(textColor);
        binding.setModel(SupportModel.getInstance());
        if (customThemeRes != -1) {
            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(R.attr.supportDialogButtonColor, value, true);
            binding.positiveButton.setTextColor(value.data);
            binding.negativeButton.setTextColor(value.data);
        }
        dialogBuilder.setView(binding.getRoot());
        dialog = dialogBuilder.create();
        dialogBuilder.setPositiveButton(null, null);
        dialogBuilder.setNegativeButton(null, null);
        dialogBuilder.setNeutralButton(null, null);
        SupportUtils.setDialogCancelable(dialog, true);
        SupportUtils.showDialog(dialog);
        emailSendCount++;
    }

    /**
     * Callback for DownloadImageTask, called with the loaded bitmap or null.
     */
    interface BitmapListener {

        void onBitmapLoaded(Bitmap bitmap);

    }

    /**
     * Static AsyncTask that loads the first uri in the background with the context from
     * Utils.getContext. It passes the result to the listener from onPostExecute on the main
     * thread.
     */
    private static class DownloadImageTask extends AsyncTask<Uri, Void, Bitmap> {

        BitmapListener listener;

        DownloadImageTask(BitmapListener listener) {
            this.listener = listener;
        }

        @Override
        protected Bitmap doInBackground(Uri... uris) {
            return SupportUtils.loadBitmap(
                    Utils.getContext(),
                    uris[0]
            );
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            listener.onBitmapLoaded(result);
        }

    }

    /**
     * These getters return the fields themselves, so callers see later changes to the lists.
     */
    ArrayList<String> getDiagnosticList() {
        return diagnosticList;
    }

    ArrayList<String> getOtherDetailsList() {
        return otherDetailsList;
    }

    ArrayList<Attachment> getAttachments() {
        return attachments;
    }

    /**
     * Wraps the binding in a FileLoadTask, which reads the scribble file and reports back through
     * UiUpdateTask.
     */
    private Runnable createFileLoader(final OtherDetailsLayoutBinding binding) {
        return new FileLoadTask(this, binding);
    }

    /**
     * Stores the feedback binding and fragment, restores the typed text, builds the attachment
     * list and the email entries, and sets the switches and counts. resetState or restoreState
     * must run first.
     */
    void setupFeedback(FeedbackLayoutBinding binding, Feedback feedback) {
        fragment = feedback;
        feedbackBinding = binding;
        binding.feedbackText.setText(feedbackContent);
        feedbackBinding.attachmentList.setLayoutManager(new LinearLayoutManager(activity));
        attachmentAdapter = new AttachmentAdapter();
        feedbackBinding.feedbackText.requestFocus();
        feedbackBinding.attachmentList.setAdapter(attachmentAdapter);
        feedbackBinding.diagnosticInfoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showSendDetails();
                    }
                }
        );
        feedbackBinding.logsInfoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTraceDetails();
                    }
                }
        );
        if (attachments.size() > 0)
            feedbackBinding.attachmentSection.setVisibility(View.VISIBLE);
        else
            feedbackBinding.attachmentSection.setVisibility(View.GONE);
        final UInfo uInfo = UInfoProcessor.getUInfo();
        // The email list is built only while empty: a valid user email first, then the anonymous
        // and add account items, which stay last. When no valid email is known, emailPromptCount
        // becomes -1, which handleEmailPrompt uses to skip its first prompt.
        if (emailAccounts.size() == 0) {
            if (uInfo != null)
                if (Patterns.EMAIL_ADDRESS.matcher(uInfo.getEmail()).matches())
                    emailAccounts.add(uInfo.getEmail());
                else
                    emailPromptCount = -1;
            else
                emailPromptCount = -1;
            emailAccounts.add(activity.getResources().getString(R.string.send_anonymously));
            emailAccounts.add(activity.getResources().getString(R.string.add_account));
        }
        // The log rows are hidden only when the log file name is blank and there is no scribble
        // file.
        if (logs.trim().length() <= 0 && SupportUtils.getScribbleFile() == null) {
            feedbackBinding.logsDivider.setVisibility(View.GONE);
            feedbackBinding.logsLayout.setVisibility(View.GONE);
            feedbackBinding.logsInfoButton.setVisibility(View.GONE);
        } else
            feedbackBinding.logSwitch.setChecked(true);
        // When diagnostics exist, the diagnostic switch is checked; an empty list hides the
        // diagnostic row, its button and its divider.
        if (diagnosticList.size() > 0)
            feedbackBinding.diagnosticSwitch.setChecked(true);
        else {
            feedbackBinding.diagnosticLayout.setVisibility(View.GONE);
            feedbackBinding.diagnosticInfoButton.setVisibility(View.GONE);
            feedbackBinding.diagnosticDivider.setVisibility(View.GONE);
        }
        // Without user info, the email is excluded from the start.
        if (uInfo == null)
            includeEmailId = false;
        // These calls override the checked states set above with the saved choices. The listeners
        // are attached afterwards, so these calls do not change includeLogs or includeDyns.
        feedbackBinding.logSwitch.setChecked(includeLogs);
        feedbackBinding.diagnosticSwitch.setChecked(includeDyns);
        feedbackBinding.logSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        includeLogs = isChecked;
                    }
                }
        );
        feedbackBinding.diagnosticSwitch.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        includeDyns = isChecked;
                    }
                }
        );
        feedbackBinding.attachmentCount.setText(String.format(
                activity.getString(R.string.attachment_count),
                attachments.size()
        ));
        feedbackBinding.feedbackTextContainer.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showKeyboard(activity.binding.getRoot());
                    }
                }
        );
        setupEmailSpinner();
    }

    /**
     * Colors the feedback screen and creates the email adapter over emailAccounts itself, so
     * inserting into that list and calling notifyDataSetChanged updates the spinner.
     */
    private void setupEmailSpinner() {
        feedbackBinding.feedbackLayout.setBackgroundColor(backgroundColor);
        feedbackBinding.feedbackText.setTextColor(textColor);
        feedbackBinding.divider.setBackgroundColor(textColor);
        feedbackBinding.feedbackText.setTextColor(textColor);
        feedbackBinding.feedbackText.setHintTextColor(hintColor);
        feedbackBinding.diagnosticDivider.setBackgroundColor(textColor);
        feedbackBinding.logsDivider.setBackgroundColor(textColor);
        feedbackBinding.emailLabel.setTextColor(textColor);
        feedbackBinding.diagnosticLabel.setTextColor(textColor);
        feedbackBinding.attachmentCount.setTextColor(textColor);
        feedbackBinding.emailSpinner.getBackground().setColorFilter(textColor, PorterDuff.Mode.SRC_ATOP);
        emailAdapter =
                new ArrayAdapter<String>(
                        feedbackBinding.getRoot().getContext(),
                        R.layout.spinner_item,
                        emailAccounts
                ) {
                    // Each row gets textColor and backgroundColor, so the spinner_item layout must
                    // contain a TextView with id spinner_text.
                    @NonNull
                    @Override
                    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView textView = (TextView) view.findViewById(R.id.spinner_text);
                        textView.setTextColor(textColor);
                        view.findViewById(R.id.spinner_text).setBackgroundColor(backgroundColor);
                        return view;
                    }
                };
        // A Spinner also reports its initial selection to the listener, so restoring
        // selectedEmailIndex can run the same branch as a user's choice.
        feedbackBinding.emailSpinner.setOnItemSelectedListener(this);
        feedbackBinding.emailSpinner.setAdapter(emailAdapter);
        feedbackBinding.emailSpinner.setSelection(selectedEmailIndex);
        attachmentAdapter.notifyDataSetChanged();
    }

    /**
     * Trace mode shows log lines with view type 1. Without a scribble file they come from
     * SupportUtils.getOtherDetails; with one, FileLoadTask reads them on the executor unless an
     * earlier load already filled otherDetailsList. Diagnostic mode uses view type 2 and loads
     * nothing.
     */
    void setupOtherDetails(OtherDetailsLayoutBinding binding, OtherDetails otherDetails) {
        fragment = otherDetails;
        otherDetailsBinding = binding;
        if (isTrace) {
            if (SupportUtils.getScribbleFile() == null) {
                otherDetailsList = SupportUtils.getOtherDetails();
                binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                otherDetailsAdapter = new OtherDetailsAdapter();
                otherDetailsAdapter.setViewType(1);
                binding.recyclerView.setAdapter(otherDetailsAdapter);
                refreshOtherDetails();
            } else {
                if (otherDetailsList.size() == 0) {
                    // The progress bar stays until UiUpdateTask hides it and installs the adapter
                    // on the UI thread.
                    binding.progressBar.setVisibility(View.VISIBLE);
                    pendingTask = executor.submit(createFileLoader(binding));
                } else {
                    binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
                    otherDetailsAdapter = new OtherDetailsAdapter();
                    otherDetailsAdapter.setViewType(1);
                    binding.recyclerView.setAdapter(otherDetailsAdapter);
                    refreshOtherDetails();
                }
            }
        } else {
            binding.recyclerView.setLayoutManager(new LinearLayoutManager(activity));
            otherDetailsAdapter = new OtherDetailsAdapter();
            otherDetailsAdapter.setViewType(2);
            binding.recyclerView.setAdapter(otherDetailsAdapter);
            refreshOtherDetails();
        }
    }

    /**
     * Both otherDetailsBinding and otherDetailsAdapter must be set before this is called.
     */
    final void refreshOtherDetails() {
        otherDetailsBinding.linearLayout.setBackgroundColor(backgroundColor);
        otherDetailsAdapter.notifyDataSetChanged();
    }

    /**
     * Must be called before any other screen method; through setupTheme it also reads the intent
     * and sets the first screen.
     */
    void attachActivity(SupportActivity a) {
        this.activity = a;
        setupTheme();
    }

    /**
     * dontExit is false after setupTheme opens type 0, and true after resetState or showFeedback,
     * unless setDontExit or restoreState sets it.
     */
    Boolean getDontExit() {
        return dontExit;
    }

    void setDontExit(Boolean dontExit) {
        this.dontExit = dontExit;
    }

    /**
     * Handles three cases by the selected text. The add account item starts the system chooser for
     * Google accounts with request code 23. The anonymous item goes through handleEmailPrompt. Any
     * other entry includes that email and remembers its index.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItem = parent.getItemAtPosition(position).toString();
        if (selectedItem.equals(activity.getResources().getString(R.string.add_account))) {
            // supportStatus is notified before another activity is started, as in pickImage.
            if (getInstance().supportStatus != null)
                getInstance().supportStatus.onSupportRequested();
            Intent intent = AccountManager.newChooseAccountIntent(
                    null,
                    null,
                    new String[]{"com.google"},
                    false,
                    null,
                    null,
                    null,
                    null
            );
            activity.startActivityForResult(intent, accountPickerRequestCode);
        } else if (selectedItem.equals(activity.getResources().getString(R.string.send_anonymously)))
            handleEmailPrompt();
        else {
            includeEmailId = true;
            selectedEmailIndex = position;
        }
    }

    /**
     * Excludes the email, closes the dialog and records the anonymous item's index as the
     * selection.
     */
    public void onEmailCancelClick(View view) {
        includeEmailId = false;
        SupportUtils.dismiss(dialog);
        selectedEmailIndex = emailAccounts.indexOf(activity.getResources().getString(R.string.send_anonymously));
    }

    /**
     * Keeps the email included and puts the spinner back on the previous selection.
     */
    public void onEmailDialogDismissed(View view) {
        includeEmailId = true;
        feedbackBinding.emailSpinner.setSelection(selectedEmailIndex);
        SupportUtils.dismiss(dialog);
    }

    /**
     * Closes the dialog and opens the spinner's dropdown.
     */
    public void onEmailFieldClick(View view) {
        SupportUtils.dismiss(dialog);
        feedbackBinding.emailSpinner.performClick();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Asks for local images through a chooser with request code 1. Multiple selection is allowed
     * from API 18, and addAttachments handles both single and multiple results.
     */
    public void pickImage(View view) {
        if (getInstance().supportStatus != null)
            getInstance().supportStatus.onSupportRequested();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .putExtra(Intent.EXTRA_LOCAL_ONLY, true)
                .setType("image/*");
        if (Build.VERSION.SDK_INT >= 18)
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
    }

    /**
     * With promptForEmail, the first anonymous choice shows a non-cancelable prompt and raises
     * emailPromptCount to 1. A count of -1 instead excludes the email silently and rises to 0, so
     * with promptForEmail the next anonymous choice prompts. Any other case excludes the email and
     * stores the anonymous index.
     */
    private void handleEmailPrompt() {
        if (promptForEmail && emailPromptCount == 0) {
            dialogBuilder = new AlertDialog.Builder(activity);
            EmailPromptDialogForSwitchBinding dialogBinding =
                    DataBindingUtil.inflate(
                            LayoutInflater.from(activity),
                            R.layout.email_prompt_dialog_for_switch,
                            null,
                            false
                    );
            dialogBinding.promptContainer.setBackgroundColor(backgroundColor);
            dialogBinding.promptMessage.setTextColor(textColor);
            dialogBinding.setModel(SupportModel.getInstance());
            if (customThemeRes != -1) {
                TypedValue value = new TypedValue();
                activity.getTheme().resolveAttribute(R.attr.supportDialogButtonColor, value, true);
                dialogBinding.positiveButton.setTextColor(value.data);
                dialogBinding.negativeButton.setTextColor(value.data);
            }
            dialogBuilder.setView(dialogBinding.getRoot());
            dialog = dialogBuilder.create();
            dialogBuilder.setPositiveButton(null, null);
            dialogBuilder.setNegativeButton(null, null);
            dialogBuilder.setNeutralButton(null, null);
            SupportUtils.setDialogCancelable(dialog, false);
            SupportUtils.showDialog(dialog);
            emailPromptCount++;
        } else if (emailPromptCount == -1) {
            includeEmailId = false;
            emailPromptCount += 1;
        } else {
            includeEmailId = false;
            selectedEmailIndex = emailAccounts.indexOf(activity.getResources().getString(R.string.send_anonymously));
        }
    }

    /**
     * Text is validated only when there are no attachments. With requireEmail, the send prompt
     * appears once (emailSendCount) while email is excluded. sendClicked then blocks repeat sends
     * until the ticket fails validation, or until resetState or restoreState.
     */
    public void sendFeedback(View view) {
        try {
            final String
                    content = feedbackBinding.feedbackText.getText().toString().trim();
            // With attachments present, the text is not checked. Without them, text that fails the
            // report check shakes the field and nothing is sent.
            if (attachments.size() == 0 && !Validator.instance.isValid("report", content)) {
                Animation shake = AnimationUtils.loadAnimation(activity, R.anim.shake);
                feedbackBinding.feedbackText.startAnimation(shake);
                return;
            }
            if (requireEmail && emailSendCount == 0 && !includeEmailId) {
                showEmailSendPrompt();
                return;
            }
            if (sendClicked)
                return;
            hideKeyboard(view);
            sendClicked = true;
            dialogBuilder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = LayoutInflater.from(activity);
            View dialogView;
            if (getInstance().sendLayoutRes != -1)
                dialogView = inflater.inflate(getInstance().sendLayoutRes, null);
            else
                dialogView = inflater.inflate(R.layout.sending_dialog, null);
            dialogBuilder.setView(dialogView);
            dialog = dialogBuilder.create();
            dialogBuilder.setPositiveButton(null, null);
            dialogBuilder.setNegativeButton(null, null);
            dialogBuilder.setNeutralButton(null, null);
            SupportUtils.setDialogCancelable(dialog, false);
            SupportUtils.showDialog(dialog);
            // Ticket building is posted 500 ms later on the main thread, after the sending dialog
            // is shown.
            new Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Utils.logDebug("Start of ticket processing");
                            List<Bitmap> imageList = new ArrayList<>();
                            List<String> imageNames = new ArrayList<>();
                            HashMap<Bitmap, String> map = new HashMap<>();
                            int invalidFiles = 0;
                            // Each attachment is decoded again from its uri. Decode failures and
                            // bitmaps rejected by isValidBitmap are counted and left out, so three
                            // attachments with one failure give a count of 2.
                            for (Attachment attachment : attachments) {
                                try {
                                    Bitmap image = MediaStore.Images.Media.getBitmap(
                                            activity.getContentResolver(),
                                            Uri.parse(attachment.uri)
                                    );
                                    if (Validator.instance.isValidBitmap(image)) {
                                        imageList.add(image);
                                        imageNames.add(attachment.path);
                                        map.put(image, attachment.path);
                                    } else
                                        invalidFiles++;
                                } catch (Throwable e) {
                                    invalidFiles++;
                                }
                            }
                            final UInfo user = UInfoProcessor.getUInfo();
                            Ticket ticket = new Ticket();
                            ticket.setDescription(content);
                            ticket.setAttachmentCount(attachments.size() - invalidFiles);
                            ticket.setAttachments(imageList);
                            ticket.setAttachmentNames(imageNames);
                            ticket.setSource(source);
                            ticket.setType(type);
                            ticket.setAppId(String.valueOf(BasicInfo.getAppId()));
                            ticket.setTimestamp(String.valueOf(Utils.getCurrentTime()));
                            ticket.setScreen(screen);
                            ticket.setIncludeLogs(feedbackBinding.logSwitch.isChecked());
                            ticket.setIncludeScreenshot(feedbackBinding.diagnosticSwitch.isChecked());
                            ticket.setIncludeEmailId(String.valueOf(!includeEmailId));
                            ticket.setAccountId(String.valueOf(BasicInfo.getInstance().getAccountId()));
                            // The user id and device id are set only when the selected spinner
                            // text equals the user's email. Otherwise, a selected text passing the
                            // "guestmam" check becomes the guest email and the device id is "-1";
                            // the anonymous item also takes this path.
                            if (user != null && user.getEmail().equals(feedbackBinding.emailSpinner.getSelectedItem().toString()))
                                ticket.setUserId(user.getUserId());
                            if (user != null && user.getEmail().equals(feedbackBinding.emailSpinner.getSelectedItem().toString()))
                                ticket.setDeviceId(BasicInfo.getDeviceId());
                            else {
                                if (Validator.instance.isValid("guestmam", feedbackBinding.emailSpinner.getSelectedItem().toString()))
                                    ticket.setGuestEmail(feedbackBinding.emailSpinner.getSelectedItem().toString());
                                ticket.setDeviceId("-1");
                            }
                            // When a scribble file exists but there is no log file name, its text
                            // is stored with setLogs before the log content is read below.
                            if (SupportUtils.getScribbleFile() != null) {
                                if (SupportUtils.getLogFileName().isEmpty() && ticket.hasLogFile()) {
                                    StringBuilder stringBuilder = new StringBuilder();
                                    FileReader fileReader = null;
                                    try {
                                        fileReader = new FileReader(SupportUtils.getScribbleFile());
                                        int i;
                                        while ((i = fileReader.read()) != -1)
                                            stringBuilder.append((char) i);
                                    } catch (Exception e) {
                                        Utils.logException(e);
                                    } finally {
                                        if (fileReader != null) {
                                            try {
                                                fileReader.close();
                                            } catch (Exception ignored) {
                                            }
                                        }
                                    }
                                    SupportUtils.setLogs(stringBuilder.toString());
                                }
                            }
                            if (ticket.hasLogFile() && Validator.instance.isValid("logfile.txt", SupportUtils.getLogFileName()))
                                ticket.setLogFileContent(SupportUtils.getLogFileName());
                            if (ticket.hasDynInfo() && Validator.instance.isValid("dyninfo.txt", SupportUtils.getDynInfo().replace("HEADER:", "")))
                                ticket.setDynInfo(SupportUtils.getDynInfo().replace("HEADER:", ""));
                            ticket.setImages(map);
                            // If the whole ticket text fails the feedinfo check, the dialog closes
                            // and sendClicked is cleared so the user can send again.
                            if (!Validator.instance.isValid("feedinfo", ticket.toString())) {
                                SupportUtils.dismiss(dialog);
                                sendClicked = false;
                                return;
                            }
                            final SendTicketThread thread = new SendTicketThread();
                            thread.setActivity(activity);
                            thread.setTicket(ticket);
                            thread.setAttachmentStatus(null);
                            thread.setSupportStatus(supportStatus);
                            thread.setDeviceInfo(BasicInfo.getInstance());
                            // User info goes to the thread only when the ticket's user id is not
                            // "-1".
                            if (!ticket.getUserId().equals("-1")) {
                                thread.setUserInfo(user);
                            }
                            thread.setKeepActivity(false);
                            Utils.logDebug("End of ticket processing");
                            thread.start();
                        }
                    },
                    500
            );
        } catch (Exception e) {
            Utils.logException(e);
        }
    }

    /**
     * Dismisses the send prompt and retries. emailSendCount is already 1, so the prompt does not
     * reappear and the send goes ahead with includeEmailId as it stands.
     */
    public void onSendClick(View view) {
        SupportUtils.dismiss(dialog);
        sendFeedback(view);
    }

    /**
     * Stores the session under fixed keys that restoreState reads back, so a field added to one
     * must be added to the other with the same key. emailSendCount, selectedEmailIndex and
     * emailAccounts are not stored and keep whatever the shared instance holds.
     */
    void saveState(Bundle outState) {
        outState.putInt("promptCountForEmailSwitch", emailPromptCount);
        outState.putBoolean("maskNeeded", maskNeeded);
        outState.putBoolean("sendClicked", sendClicked);
        outState.putBoolean("isTrace", isTrace);
        outState.putString("currentFileName", currentFileName);
        outState.putParcelableArrayList("attachmentList", attachments);
        outState.putStringArrayList("diagnosticList", diagnosticList);
        outState.putString("logs", logs);
        outState.putString("feedbackContent", feedbackContent);
        outState.putBoolean("dontExit", dontExit);
        outState.putBoolean("includeEmailID", includeEmailId);
        outState.putBoolean("includeLogs", includeLogs);
        outState.putBoolean("includeDyns", includeDyns);
        outState.putBoolean("attachmentClicked", attachmentClicked);
        outState.putFloat("factor", factor);
        outState.putBoolean("isDeleteClicked", isDeleteClicked);
    }

    /**
     * Only a dialog that is showing is dismissed and cleared; one that is not showing keeps its
     * references.
     */
    void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            SupportUtils.dismiss(dialog);
            dialog = null;
            dialogBuilder = null;
        }
    }

    /**
     * Reads back the saveState keys; a missing boolean key gives false and a missing string or
     * list gives null. Like resetState, it replaces the executor and drops any pending task and
     * dialog.
     */
    void restoreState(Bundle savedInstanceState) {
        emailPromptCount = savedInstanceState.getInt("promptCountForEmailSwitch");
        maskNeeded = savedInstanceState.getBoolean("maskNeeded");
        sendClicked = savedInstanceState.getBoolean("sendClicked");
        isTrace = savedInstanceState.getBoolean("isTrace");
        currentFileName = savedInstanceState.getString("currentFileName");
        attachments = savedInstanceState.getParcelableArrayList("attachmentList");
        diagnosticList = savedInstanceState.getStringArrayList("diagnosticList");
        logs = savedInstanceState.getString("logs");
        feedbackContent = savedInstanceState.getString("feedbackContent");
        dontExit = savedInstanceState.getBoolean("dontExit");
        includeEmailId = savedInstanceState.getBoolean("includeEmailID");
        includeLogs = savedInstanceState.getBoolean("includeLogs");
        includeDyns = savedInstanceState.getBoolean("includeDyns");
        attachmentClicked = savedInstanceState.getBoolean("attachmentClicked");
        factor = savedInstanceState.getFloat("factor");
        isDeleteClicked = savedInstanceState.getBoolean("isDeleteClicked");
        if (executor != null)
            executor.shutdown();
        executor = Executors.newSingleThreadExecutor();
        pendingTask = null;
        dialog = null;
        dialogBuilder = null;
        Utils.logDebug("logs ==>" + logs);
        Utils.logDebug("dyn ==> " + diagnosticList.size());
        Utils.logDebug("feedback content ==> " + feedbackContent);
    }

    /**
     * Returns to the default colors: -1 values with customColorsSet false make setupTheme load the
     * support color resources. It then saves the typed text, reapplies the theme and status bar,
     * and rebuilds the current screen from the stored fragment's class.
     */
    void restoreView() {
        getInstance().backgroundColor = -1;
        getInstance().textColor = -1;
        getInstance().hintColor = -1;
        getInstance().customColorsSet = false;
        if (feedbackBinding != null)
            feedbackContent = feedbackBinding.feedbackText.getText().toString();
        if (activity != null) {
            if (getInstance().customThemeRes != -1)
                activity.setTheme(getInstance().customThemeRes);
            setupTheme();
            applyStatusBarColor();
            // Feedback is rebuilt by replacing the fragment. Report bug reuses its binding through
            // setupReportBug, which also reloads the image. Any other fragment is treated as
            // OtherDetails.
            if (fragment instanceof Feedback)
                showFeedback();
            else if (fragment instanceof ReportBug) {
                setViewMode(1);
                activity.binding.titleView.setText(activity.getResources().getString(R.string.report_bug_title));
                setupReportBug(reportBugBinding, (ReportBug) fragment);
            } else {
                setViewMode(-1);
                if (isTrace)
                    activity.binding.titleView.setText(activity.getResources().getString(R.string.trace_details_title));
                else
                    activity.binding.titleView.setText(activity.getResources().getString(R.string.diagnostic_info_title));
                setupOtherDetails(otherDetailsBinding, (OtherDetails) fragment);
            }
        }
    }

    /**
     * Stores color resource ids, not colors, in the order text, background, hint, with
     * customColorsSet true so setupTheme resolves them. It then rebuilds the screen the same way
     * restoreView does.
     */
    void applyCustomColors(int textColor, int backgroundColor, int hintColor) {
        getInstance().backgroundColor = backgroundColor;
        getInstance().textColor = textColor;
        getInstance().hintColor = hintColor;
        getInstance().customColorsSet = true;
        if (feedbackBinding != null)
            feedbackContent = feedbackBinding.feedbackText.getText().toString();
        if (activity != null) {
            if (getInstance().customThemeRes != -1)
                activity.setTheme(getInstance().customThemeRes);
            setupTheme();
            applyStatusBarColor();
            if (fragment instanceof Feedback)
                showFeedback();
            else if (fragment instanceof ReportBug) {
                setViewMode(1);
                activity.binding.titleView.setText(activity.getResources().getString(R.string.report_bug_title));
                setupReportBug(reportBugBinding, (ReportBug) fragment);
            } else {
                setViewMode(-1);
                if (isTrace)
                    activity.binding.titleView.setText(activity.getResources().getString(R.string.trace_details_title));
                else
                    activity.binding.titleView.setText(activity.getResources().getString(R.string.diagnostic_info_title));
                setupOtherDetails(otherDetailsBinding, (OtherDetails) fragment);
            }
        }
    }

}
