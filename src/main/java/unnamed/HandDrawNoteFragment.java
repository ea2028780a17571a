/*
 * Hosts a drawing canvas (a PaintView) with pencil, pen, highlighter and eraser tools whose
 * buttons live in a child BrushToolFragment, a color and width picker that slides up from the
 * bottom, and an optional background image loaded from a file argument, the camera or the document
 * picker. Tool clicks reach handleToolClick and showColorPickerForTool, which read stored widths
 * and colors from the shared BrushPreferences instance, turn seek bar progress into pixel widths
 * with the four stroke size methods and push them to paintView, previewPaintView and the stroke
 * circle. A picked color waits in pendingColor until hideColorPicker(true) stores it and updates
 * the recent colors list. hasChanges and isSaving control the done menu item, and a Timer runs
 * AutoSaveTask every five seconds between onViewCreated or onStart and onStop. onViewCreated
 * assigns the views and hostActivity that most other methods use, so it has to run first.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zoho.reports.R;
import com.zoho.vtouch.annotator.AnnotatorActivity;
import com.zoho.vtouch.annotator.listener.CirclePageIndicator;
import com.zoho.vtouch.annotator.views.AnnotatorCustomViewPager;
import com.zoho.vtouch.annotator.views.PaintView;
import com.zoho.vtouch.annotator.views.PreviewPaintView;
import com.zoho.vtouch.annotator.views.SketchColorView;
import com.zoho.vtouch.annotator.views.SketchCustomLayout;
import com.zoho.vtouch.annotator.views.SketchStrokeCircleView;
import com.zoho.vtouch.annotator.views.ZoomView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;

public class HandDrawNoteFragment extends Fragment implements View.OnClickListener, ViewModeListener, SwipeDownListener, ZoomScaleListener, UndoRedoListener {
  /**
   * Sentinel for pendingColor meaning no color has been picked since the picker last applied one;
   * hideColorPicker checks it and writes it back after applying.
   */
  public final int unsetValue = -2;
  public BrushToolFragment brushToolFragment;
  public FrameLayout blackShadow;
  /**
   * Color chosen in the picker but not yet applied; it stays unsetValue until the reset button or
   * a color change sets it.
   */
  public int pendingColor = unsetValue;
  public Bitmap cachedBitmap;
  public LinearLayout colorPickerContainer;
  public FragmentActivity hostActivity;
  public ObjectAnimator animator;
  public LinearLayout dummyPaintLayout;
  /**
   * Width progress (0..100 seek bar units) stored for the active tool when the picker opened; the
   * reset button restores the seek bar to it.
   */
  public int currentProgress;
  public boolean removeColorFlag;
  public SketchColorView colorView;
  public SketchStrokeCircleView strokeCircleView;
    public String fileName;
    public SeekBar strokeSeekBar;
    public FrameLayout slideAnimLayout;
    public RelativeLayout strokeWidthContainer;
    /**
     * Color of the active tool when the picker opened, restored by the reset button.
     */
    public int selectedColor;
    public TextView resetText;
    /**
     * Stored width of the active tool in seek bar units, not pixels; the stroke size methods turn
     * it into pixels when it is applied to paintView.
     */
    public int strokeSize;
    public View rootView;
    public RelativeLayout handDrawParent;
    /**
     * True between showColorPickerForTool and hideColorPicker.
     */
    public boolean isColorPickerVisible;
    public FrameLayout fullscreenExit;
    public PreviewPaintView previewPaintView;
    /**
     * Set only by hideToolbars and cleared only by showToolbars, so repeated calls of either do
     * nothing until the other one runs.
     */
    public volatile boolean isChromeHidden = false;
    public Bitmap previewBitmap;
    public ImageView selectedBrushView;
    public TextView eraserAllText;
    public ImageView currentBrushView;
    public SketchCustomLayout paintBackground;
    /**
     * Null whenever no auto save is scheduled; onStart and onViewCreated create it only when it is
     * null, so at most one timer runs.
     */
    public Timer autoSaveTimer;
    public Toolbar annotatorToolbar;
    /**
     * Name for the saved output: a timestamp plus fileName when editing an existing file, or the
     * generated fileName for a new drawing.
     */
    public String outputName;
    public PaintView paintView;
  public Toolbar toolbar;
    public int statusColor = -1;
  public int accentColor = -1;
  public String fileProviderAuthority;
  public String attachmentCacheDirPath;
  /**
   * Target the camera app writes to; onActivityResult reads it back for request code 8002, because
   * the camera result carries no data URI here.
   */
  public Uri cameraUri;
  public int cancelIconRes = -1;
    public Uri fileUri;
    public String tempPath;
    /**
     * While true, onPrepareOptionsMenu swaps the done icon for a progress spinner.
     */
    public boolean isSaving = false;
  /**
   * Enables the done menu item; every change to it is followed by invalidateOptionsMenu so the
   * menu is rebuilt.
   */
  public boolean hasChanges = false;
    public boolean isScribbleFile;

    /**
     * Updates the picker preview (previewPaintView) and the stroke circle for the given tool
     * button and seek bar progress; paint modes 22, 33, 44 and 55 are the same values used as
     * stored brush ids for pen, pencil, highlighter and eraser in onViewCreated. A null view or
     * another button id changes nothing.
     */
    public final void applyBrushStroke(View view, int progress) {
    if (view != null) {
      if (view.getId() == R.id.pencil) {
        int strokeWidth = pencilStrokeSize(progress);
        previewPaintView.setStrokeSize(strokeWidth);
        previewPaintView.setPencilWidth(strokeWidth);
        previewPaintView.setPaintMode(33);
        // Pencil: t becomes half the pixel width, but never less than u, so a thin stroke still
        // shows a visible circle; for example 7 px gives 3, raised to u if u is larger.
        SketchStrokeCircleView strokeCircleView = this.strokeCircleView;
        int strokeRadius = strokeWidth / 2;
        strokeCircleView.t = strokeRadius < strokeCircleView.u ? strokeCircleView.u : strokeRadius;
        strokeCircleView.invalidate();
      }
      else if (view.getId() == R.id.pen) {
        int strokeWidth = penStrokeSize(progress);
        previewPaintView.setStrokeSize(strokeWidth);
        previewPaintView.setPaintMode(22);
        SketchStrokeCircleView strokeCircleView = this.strokeCircleView;
        int strokeRadius = strokeWidth / 2;
        strokeCircleView.t = strokeRadius < strokeCircleView.u ? strokeCircleView.u : strokeRadius;
        strokeCircleView.invalidate();
      }
      else if (view.getId() == R.id.highlighter) {
        int strokeWidth = highlighterStrokeSize(progress);
        previewPaintView.setStrokeSize(strokeWidth);
        previewPaintView.setPaintMode(44);
        SketchStrokeCircleView strokeCircleView = this.strokeCircleView;
        // Unlike the other tools, the highlighter gives the full width to t rather than half of
        // it.
        strokeCircleView.t = strokeWidth < strokeCircleView.u ? strokeCircleView.u : strokeWidth;
        strokeCircleView.invalidate();
      }
      else if (view.getId() == R.id.eraser) {
        int strokeWidth = eraserStrokeSize(progress);
        previewPaintView.setStrokeSize(strokeWidth);
        previewPaintView.setPaintMode(55);
        SketchStrokeCircleView strokeCircleView = this.strokeCircleView;
        int strokeRadius = strokeWidth / 2;
        strokeCircleView.t = strokeRadius < strokeCircleView.u ? strokeCircleView.u : strokeRadius;
        strokeCircleView.invalidate();
      }
    }
  }
    /**
     * Maps seek bar progress to eraser width in dp, then converts to pixels. Progress 0 gives 10
     * dp, 50 gives 50/5+10 = 20 dp and 100 gives 30 dp; the clamps hold the result in 10..30 for
     * any input.
     */
    public final int eraserStrokeSize(int width) {
        width = width/5 + 10;
        if (width > 30) {
            width = 30;
        }
        if (width < 10) {
            width = 10;
        }
      return DispatcherRunner.dpToPx(getContext(), width);
    }

    /**
     * Highlighter mapping: progress/10 + 3 dp, clamped to 3..13. Progress 0 gives 3 dp, 45 gives
     * 4+3 = 7 dp and 100 gives 13 dp.
     */
    public final int highlighterStrokeSize(int width) {
        width = width/10 + 3;
        if (width > 13) {
            width = 13;
        }
        if (width < 3) {
            width = 3;
        }
      return DispatcherRunner.dpToPx(getContext(), width);
    }
  /**
   * Pen mapping: progress/14 + 3 dp, clamped to 3..10 using integer division. Progress 0 gives 3
   * dp, 50 gives 3+3 = 6 dp and 100 gives 7+3 = 10 dp.
   */
  public final int penStrokeSize(int width) {
    width = width/14 + 3;
    if (width > 10) {
      width = 10;
    }
    if (width < 3) {
      width = 3;
    }
      return DispatcherRunner.dpToPx(getContext(), width);
  }
  /**
   * Pencil mapping, the same formula as the pen: progress 70 gives 5+3 = 8 dp, clamped to 3..10.
   */
  public final int pencilStrokeSize(int width) {
      width = width/14 + 3;
      if (width > 10) {
          width = 10;
      }
      if (width < 3) {
          width = 3;
      }
      return DispatcherRunner.dpToPx(getContext(), width);
  }
  /**
   * Asks the child fragment for a preview layout built from the given values, renders it to a
   * bitmap the size of the selected tool button and shows it in currentBrushView. Does nothing
   * until onAttachFragment has linked the child fragment.
   */
  public final void updateCurrentBrushPreview(int colorProgress, int brushProgress) {
      if (brushToolFragment != null) {
          RelativeLayout previewLayout = brushToolFragment.updatePreviewBrush(colorProgress, brushProgress);
          View view = brushToolFragment.selectedToolButton;
          Bitmap brushBitmap = DispatcherRunner.getBitmapFromView(previewLayout, view.getWidth(), view.getHeight());
          currentBrushView.setImageBitmap(brushBitmap);
      }
  }
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Only successful results for 8000 (the document picker started in handleToolClick) and 8002
    // (the camera) are handled; all other results are left to the superclass call alone.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && (requestCode == 8000 || requestCode == 8002)) {
      // The picker returns its URI in the result intent, while the camera writes to cameraUri,
      // which handleToolClick set before launching it.
      Uri selectedImageUri = requestCode == 8000 ? data.getData() : cameraUri;
      if (selectedImageUri != null) {
        try {
          InputStream stream = getContext().getContentResolver().openInputStream(selectedImageUri);
          Bitmap picked = BitmapFactory.decodeStream(stream);
          closeQuietly(stream);
          // Passing false, false keeps the bitmap drawable as the background and lets
          // setScaledBackground call paintView.a().
          setCanvasBitmap(false, false, picked);
          paintView.setBitmapAttachedFlag(true);
          // The menu is invalidated only on the first change, so later images do not rebuild it
          // again.
          if (!hasChanges) {
            hasChanges = true;
            hostActivity.invalidateOptionsMenu();
          }
        } catch (Exception e) {
        }
      }
    }
  }
  /**
   * Sets b as the canvas background, sized to fit the screen area; a null or zero-width bitmap is
   * ignored. fullSize replaces the image with a plain color, and keepOriginalSize skips
   * paintView.a(), as done when an existing file is opened.
   */
  public final void setCanvasBitmap(boolean fullSize, boolean keepOriginalSize, Bitmap b) {
    if (b != null && b.getWidth() > 0) {
      if (brushToolFragment != null) {
        // With a background set, the child tool bar offers delete instead of add.
        ViewVisibilityUtils.setVisible(brushToolFragment.deleteCanvasButton, true);
        ViewVisibilityUtils.setVisible(brushToolFragment.addCanvasButton, false);
      }
      // Despite their names, minSize is the available width and maxSize the available height,
      // passed on in that order.
      int minSize = DispatcherRunner.computeAvailableWidth(getActivity(), getActivity().isInMultiWindowMode());
      int maxSize = DispatcherRunner.computeAvailableHeight(getActivity());
      // When keeping the original size and the available height is below the width, the work is
      // posted to the current thread's message queue through DeferredBitmapLoader instead of
      // running now.
      if (keepOriginalSize && maxSize < minSize) {
        new Handler().post(new DeferredBitmapLoader(this, fullSize, keepOriginalSize, b));
      }
      else {
        setScaledBackground(fullSize, keepOriginalSize, b, minSize, maxSize);
      }
    }
  }
  /**
   * PaintView.f gets the bitmap size and the available width and height and returns the target
   * size; paintView is resized to it and centered in its RelativeLayout parent, so the canvas
   * matches the scaled image.
   */
  public final void setScaledBackground(boolean fullSize, boolean keepOriginalSize, Bitmap b, int minSize, int maxSize) {
    ScaledSize size = PaintView.f((float)b.getWidth(), (float)b.getHeight(), (float)minSize, (float)maxSize);
    Bitmap bgBitmap = Bitmap.createScaledBitmap(b, (int)size.width, (int)size.height, true);
    paintView.setLayoutParams(new RelativeLayout.LayoutParams((int)size.width, (int)size.height));
    ((RelativeLayout.LayoutParams)paintView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
    paintView.setBackground(new BitmapDrawable(getActivity().getResources(), bgBitmap));
    if (fullSize) {
      try {
        // View.setBackgroundColor replaces a non-color background drawable with a color drawable,
        // so with fullSize the scaled bitmap set above gives way to plain white. The delete canvas
        // action uses this with a blank bitmap.
        paintView.setBackgroundColor(getResources().getColor(R.color.white_color));
      } catch (Exception e) {
      }
    }
    // paintView.a() runs for new backgrounds but not when an existing file is opened with
    // keepOriginalSize.
    if (!keepOriginalSize) {
      paintView.a();
    }
  }
  /**
   * Decodes the image at uri and sets it on paintView through setBgBitmap, scaled and centered
   * like setScaledBackground. openInputStream may throw FileNotFoundException to the caller, and
   * an image that fails to decode changes nothing. clear_scribble uses it to restore the opened
   * file after clearing.
   */
  public final void loadBitmapFromUri(Uri uri) throws FileNotFoundException {
    InputStream stream = getContext().getContentResolver().openInputStream(uri);
    Bitmap canvasBitmap = BitmapFactory.decodeStream(stream);
    closeQuietly(stream);
    if (canvasBitmap != null && canvasBitmap.getWidth() > 0) {
      float screenWidth = DispatcherRunner.computeAvailableWidth(getContext(), DispatcherRunner.isInMultiWindow(getContext()));
      float screenHeight = DispatcherRunner.computeAvailableHeight(getContext());
      ScaledSize size = paintView.f((float)canvasBitmap.getWidth(), (float)canvasBitmap.getHeight(), screenWidth, screenHeight);
      Bitmap bgBitmap = Bitmap.createScaledBitmap(canvasBitmap, (int)size.width, (int)size.height, true);
      paintView.setLayoutParams(new RelativeLayout.LayoutParams((int)size.width, (int)size.height));
      ((RelativeLayout.LayoutParams)paintView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
      paintView.setBgBitmap(bgBitmap);
    }
  }
  public BrushPreferences brushPrefs;
  public ActionBar supportActionBar;
  @Override
  public final void onAttachFragment(Fragment childFragment) {
    // Links the child BrushToolFragment both ways as soon as it attaches, so each fragment can
    // call the other; other child fragments are ignored.
    super.onAttachFragment(childFragment);
    if (childFragment instanceof BrushToolFragment) {
      brushToolFragment = (BrushToolFragment)childFragment;
      brushToolFragment.handDrawFragment = this;
    }
  }
  // View.OnClickListener implementation
  @Override
  public final void onClick(View v) {
    // Tapping the fullscreen exit frame brings back the toolbars hidden by hideToolbars.
    if (v.getId() == R.id.fullscreen_exit) {
      showToolbars();
    } else if (v.getId() == R.id.sketch_note_color_picker_reset) {
      // Reset puts the preview and seek bar back to the width and color saved when the picker
      // opened; the eraser branch is skipped because its picker has no color controls.
      previewPaintView.a();
      strokeSeekBar.setProgress(currentProgress);
      if (brushToolFragment != null && brushToolFragment.selectedToolButton.getId() != R.id.eraser) {
        // The restored progress is stored and applied to paintView before the color values are
        // restored.
        saveCurrentBrushWidth();
        pendingColor = selectedColor;
        colorView.setColorPreview(pendingColor);
        colorView.setColor(selectedColor);
        updateCurrentBrushPreview(pendingColor, strokeSeekBar.getProgress());
        previewPaintView.setStrokeColor(selectedColor);
        // Called only for its side effect of setting the stroke circle color and seek bar
        // progress; the returned width is discarded.
        getBrushSizeForView(brushToolFragment.selectedToolButton, pendingColor);
        applyBrushStroke(brushToolFragment.selectedToolButton, currentProgress);
      }
    } else if (v.getId() == R.id.eraser_all) {
      // Erase all clears paintView and closes the picker, applying any pending color first.
      paintView.a();
      hideColorPicker(true);
    } else if(v.getId() == R.id.sketch_note_color_picker_done_btn) {
      blackShadow.setVisibility(View.GONE);
      hideColorPicker(true);
    }
  }
    /**
     * Stores the current seek bar progress as the selected tool's width, in both the in-memory
     * BrushPreferences field and persistent storage under that tool's key, applies the pixel width
     * to paintView and refreshes the tool's nib image. Only the pencil also gets setPencilWidth.
     */
    public final void saveCurrentBrushWidth() {
        if (brushToolFragment != null) {
            if (brushToolFragment.selectedToolButton.getId() == R.id.pencil) {
                Context context = getContext();
                int progress = strokeSeekBar.getProgress();
                brushPrefs.pencilWidth = progress;
                BrushPreferences.saveInt(context, "pencilWidth", progress);
                int width = pencilStrokeSize(strokeSeekBar.getProgress());
                paintView.setStrokeSize(width);
                paintView.setPencilWidth(width);
                brushToolFragment.refreshNibForTool(R.id.pencil);
            }
            else if (brushToolFragment.selectedToolButton.getId() == R.id.pen) {
                Context context = getContext();
                int progress = strokeSeekBar.getProgress();
                brushPrefs.penWidth = progress;
                BrushPreferences.saveInt(context, "penWidth", progress);
                paintView.setStrokeSize(penStrokeSize(strokeSeekBar.getProgress()));
                brushToolFragment.refreshNibForTool(R.id.pen);
            }
            else if (brushToolFragment.selectedToolButton.getId() == R.id.highlighter) {
                Context context = getContext();
                int progress = strokeSeekBar.getProgress();
                brushPrefs.markerWidth = progress;
                BrushPreferences.saveInt(context, "markerWidth", progress);
                paintView.setStrokeSize(highlighterStrokeSize(strokeSeekBar.getProgress()));
                brushToolFragment.refreshNibForTool(R.id.highlighter);
            }
            else if (brushToolFragment.selectedToolButton.getId() == R.id.eraser) {
                Context context = getContext();
                int progress = strokeSeekBar.getProgress();
                brushPrefs.eraserWidth = progress;
                BrushPreferences.saveInt(context, "eraserWidth", progress);
                paintView.setStrokeSize(eraserStrokeSize(strokeSeekBar.getProgress()));
                brushToolFragment.refreshNibForTool(R.id.eraser);
            }
        }
    }
    @Override
    public final View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Retaining the instance keeps the fields, including the timer and bitmaps, across
    // configuration changes.
    setRetainInstance(true);
    setHasOptionsMenu(true);
    // BrushPreferences.instance is created lazily here and again in onViewCreated, so whichever
    // runs first makes the single shared instance.
    if (BrushPreferences.instance == null) {
      BrushPreferences.instance = new BrushPreferences();
    }
    brushPrefs = BrushPreferences.instance;
    this.rootView = inflater.inflate(R.layout.hand_draw_note, container, false);
    // Bundle.getInt returns 0 when a key is missing, which overwrites the -1 defaults of these
    // three fields.
    this.statusColor = getArguments().getInt("statusColorResource");
    this.accentColor = getArguments().getInt("anccentColorResource");
    this.cancelIconRes = getArguments().getInt("cancelIcon");
    // A global layout listener is added with key 8; it fires on every layout pass of rootView.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new OnGlobalLayoutLambda(this, 8));
    return this.rootView;
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The menu is cleared first so inflating annotator_menu never adds duplicate items when the
    // menu is rebuilt.
    menu.clear();
    inflater.inflate(R.menu.annotator_menu, menu);
    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public final void onPrepareOptionsMenu(Menu menu) {
    super.onPrepareOptionsMenu(menu);
    // With changes, the done icon is tinted with accentColor and enabled; without them it is
    // disabled, tinted with the primary color and drawn at alpha 127 out of 255. mutate() keeps
    // the tint off other users of the same drawable.
    if (hasChanges) {
      menu.findItem(R.id.done_menu).setEnabled(true);
      menu.findItem(R.id.done_menu).getIcon().mutate().setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
    }
    else {
      menu.findItem(R.id.done_menu).setEnabled(false);
      Drawable icon = menu.findItem(R.id.done_menu).getIcon().mutate();
      icon.setColorFilter(ContextCompat.getColor(hostActivity, R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
      icon.setAlpha(127);
    }
    // While saving, an indeterminate progress bar tinted with accentColor replaces the done icon;
    // it stays until the menu is prepared again with isSaving false.
    if (isSaving) {
      LayoutInflater layoutInflater = (LayoutInflater) hostActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      View actionView = layoutInflater.inflate(R.layout.menu_progress_small, null);
      ((ProgressBar) actionView.findViewById(R.id.progressBar)).getIndeterminateDrawable().setColorFilter(accentColor, PorterDuff.Mode.SRC_ATOP);
      menu.findItem(R.id.done_menu).setActionView(actionView);
    }
  }

  @Override
  public final boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.done_menu) {
      try {
        // isSaving is set and the menu invalidated before the save task starts, so the spinner
        // shows while it runs; an exception while starting is ignored and leaves isSaving true.
        isSaving = true;
        hostActivity.invalidateOptionsMenu();
        (new SaveBitmapTask(this, 2)).start();
      } catch (Exception e) {
      }
      return true;
    }
    if (item.getItemId() == android.R.id.home) {
      ((AnnotatorActivity) hostActivity).onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // A null fileName gives an empty title here and is replaced by a generated name further down.
    this.fileName = getArguments().getString("fileName");
    toolbar = view.findViewById(R.id.toolbar);
    AppCompatActivity activity = (AppCompatActivity) getActivity();
    toolbar.setTitleTextColor(accentColor);
    activity.setSupportActionBar(toolbar);
    supportActionBar = activity.getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.show();
      supportActionBar.setDisplayHomeAsUpEnabled(true);
      supportActionBar.setDisplayShowHomeEnabled(true);
      supportActionBar.setElevation(0.0F);
      supportActionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(getActivity(), cancelIconRes));
      if (this.fileName == null) {
        supportActionBar.setTitle("");
      }
      else {
        supportActionBar.setTitle(this.fileName);
      }
    }
    hostActivity = getActivity();
    if (getArguments() != null) {
      this.fileProviderAuthority = getArguments().getString("fileProviderAuthority");
      this.attachmentCacheDirPath = getArguments().getString("attachmentCacheDirPath");
      this.tempPath = getArguments().getString("tempPath");
      this.isScribbleFile = getArguments().getBoolean("isScribbleFile");
      // Opening an existing file: the output name prefixes the given file name with a timestamp,
      // so saving does not reuse the input name.
      if (getArguments().getString("fileUri") != null) {
        this.fileUri = Uri.parse(getArguments().getString("fileUri"));
        outputName = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.ENGLISH).format(new Date()) + "_" + this.fileName;
      }
    }
    // New drawing: the name becomes "IMG-" plus a timestamp plus ".jpeg", and the output uses the
    // same name.
    if (fileName == null) {
      fileName = "IMG-" + new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.ENGLISH).format(new Date()) + ".jpeg";
        outputName = fileName;
    }
    paintView = (PaintView) view.findViewById(R.id.paintView);
    paintBackground = (SketchCustomLayout) view.findViewById(R.id.paint_bg_view);
    fullscreenExit = (FrameLayout) view.findViewById(R.id.fullscreen_exit);
    selectedBrushView = (ImageView) view.findViewById(R.id.selected_brush);
    annotatorToolbar = (Toolbar) view.findViewById(R.id.toolbar);
    blackShadow = view.findViewById(R.id.black_transparent_shadow);
    handDrawParent = view.findViewById(R.id.handdraw_parent_layout);
    ZoomView zoomlayout = view.findViewById(R.id.zoom_view);
    zoomlayout.setScaleListener(this);
    AnnotatorCustomViewPager pager = (AnnotatorCustomViewPager) view.findViewById(R.id.pager);
    pager.setSwipeDownListener(this);
    // With no file URI the pager adapter is built for a new document.
    boolean isNewDocument = fileUri == null;
    FragmentManager fm = getChildFragmentManager();
    AnnotatorPagerAdapter adapter = new AnnotatorPagerAdapter(fm, isNewDocument);
    pager.setAdapter(adapter);
    // 35 dp in pixels, used both as the circle's o value and as half the preview bitmap's side, so
    // the bitmap is 70 dp square.
    int center = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0f, getContext().getResources().getDisplayMetrics());
    SketchStrokeCircleView circleView = new SketchStrokeCircleView(getActivity());
    int fillColor = getResources().getColor(R.color.count_tile_bg);
    int strokeWidth = (int) (float) getResources().getDimension(R.dimen.sketch_preview_circle_stroke);
    circleView.r = fillColor;
    circleView.s = Color.BLACK;
    circleView.w = false;
    circleView.o = center;
    circleView.p = strokeWidth;
    circleView.a();
    circleView.invalidate();
    int previewWidth = 2 * center;
    int previewHeight = 2 * center;
    // The circle view is drawn once into previewBitmap; hideToolbars later uses that bitmap as the
    // background of selectedBrushView.
    this.previewBitmap = Bitmap.createBitmap(previewWidth, previewHeight, Bitmap.Config.ARGB_8888);
    Canvas c = new Canvas(previewBitmap);
    circleView.draw(c);
    // The color view fills the window height minus the picker's title bar height.
    int colorViewHeight = (int) (float) (DispatcherRunner.getWindowHeight(getActivity()) - getResources().getDimension(R.dimen.sketch_color_view_title_bar_height));
    dummyPaintLayout = (LinearLayout) view.findViewById(R.id.dummy_paintview_mainlayout);
    colorPickerContainer = (LinearLayout) view.findViewById(R.id.sketch_note_color_picker_container);
    colorView = (SketchColorView) view.findViewById(R.id.sketchColorView);
    slideAnimLayout = (FrameLayout) view.findViewById(R.id.slide_anim_layout);
    previewPaintView = (PreviewPaintView) view.findViewById(R.id.dummyCanvas);
    currentBrushView = view.findViewById(R.id.current_brush_view);
    resetText = (TextView) view.findViewById(R.id.sketch_note_color_picker_reset);
    eraserAllText = view.findViewById(R.id.eraser_all);
    eraserAllText.setTextColor(statusColor);
    resetText.setTextColor(statusColor);
    View colorPickerTitleBar = (RelativeLayout) view.findViewById(R.id.color_picker_title_bar);
    TextView done = (TextView) view.findViewById(R.id.sketch_note_color_picker_done_btn);
    done.setTextColor(statusColor);
    // The title bar gets this fragment as click listener, but onClick has no branch for its id, so
    // its taps change nothing.
    colorPickerTitleBar.setOnClickListener(this);
    previewPaintView.setAnimDismissListener(new PreviewDismissListener(this));
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, colorViewHeight);
    colorPickerContainer.setBackgroundColor(Color.parseColor("#f7f7f7"));
    colorView.setLayoutParams(params);
    colorView.setColorChangeListener(new ColorChangeListener(this, 27));
    FragmentActivity colorActivity = getActivity();
    // The color panel starts on the stored pencil color.
    colorView.p = brushPrefs.getPencilColor(getContext());
    View colorGridView = LayoutInflater.from(colorActivity).inflate(R.layout.default_note_color_view, null);
    if (colorGridView != null) {
      colorView.m = (AnnotatorCustomViewPager) colorGridView.findViewById(R.id.pager);
      // The panel forwards selections to the color view's own listener l and reads recent colors
      // from the shared BrushPreferences instance.
      ColorSelectionListener colorListener = colorView.l;
      ColorPickerPanel colorPanel = new ColorPickerPanel();
      colorPanel.activity = colorActivity;
      colorPanel.colorListener = colorListener;
      if (BrushPreferences.instance == null) {
        BrushPreferences.instance = new BrushPreferences();
      }
      colorPanel.prefs = BrushPreferences.instance;
      colorView.o = colorPanel;
      colorPanel.setCurrentColor(colorView.p);
      colorView.m.setAdapter(colorView.o);
      colorView.n = (CirclePageIndicator) colorGridView.findViewById(R.id.indicator);
      colorView.n.setViewPager(colorView.m);
      colorView.n.setFillColor(-9211021);
      colorView.n.setStrokeColor(-9211021);
      colorView.n.setPageColor(7566195);
      float density = colorView.getResources().getDisplayMetrics().density;
      colorView.n.setRadius(3.0F * density);
      colorView.n.setStrokeWidth(density * 1.0F);
      colorView.n.setSnap(true);
    }
    colorView.addView(colorGridView);
    ColorPickerPanel pickerPanel = colorView.o;
    // When the panel has a color list, it takes a weight of 4 in its row, the row is aligned right
    // with 40 px right padding, and the preview circle shows the panel's selected color.
    if (pickerPanel.colorList != null) {
      LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 4.0F);
      pickerPanel.colorList.setLayoutParams(listParams);
      ((LinearLayout) pickerPanel.contentView.findViewById(R.id.color_picker_linear_layout)).setGravity(Gravity.RIGHT);
      pickerPanel.contentView.findViewById(R.id.color_picker_linear_layout).setPadding(0, 0, 40, 0);
      pickerPanel.colorPreviewCircle.setVisibility(View.VISIBLE);
      pickerPanel.colorPreviewCircle.setBackgroundCircleColor(pickerPanel.selectedColor);
    }
    resetText.setOnClickListener(this);
    eraserAllText.setOnClickListener(this);
    done.setOnClickListener(this);
    strokeWidthContainer = (RelativeLayout) view.findViewById(R.id.stroke_width_container);
    strokeCircleView = (SketchStrokeCircleView) view.findViewById(R.id.stroke_circle_view);
    // This second circle view shows the width picked on the seek bar; unlike the preview circle,
    // its w flag is set true.
    int fillreset = Color.parseColor("#f2f2f2");
    int circleRadius = (int) (float) getResources().getDimension(R.dimen.stroke_circle_diameter) / 2;
    int stroke = (int) (float) getResources().getDimension(R.dimen.sketch_preview_circle_stroke);
    strokeCircleView.r = fillreset;
    strokeCircleView.s = Color.LTGRAY;
    strokeCircleView.w = true;
    strokeCircleView.o = circleRadius;
    strokeCircleView.p = stroke;
        strokeCircleView.a();
        strokeCircleView.invalidate();
        strokeSeekBar = (SeekBar) view.findViewById(R.id.stroke_seekbar);
        strokeSeekBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.seekbar_line_bg_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
        strokeSeekBar.getThumb().setColorFilter(ContextCompat.getColor(getContext(), R.color.seekbar_circle_color), android.graphics.PorterDuff.Mode.SRC_ATOP);
        // Progress runs 0..100, the input range the four stroke size methods clamp against.
        strokeSeekBar.setMax(100);
        strokeSeekBar.setOnSeekBarChangeListener(new StrokeSeekListener(this));
        strokeSeekBar.setOnTouchListener(new SeekBarTouchListener(this, 2));
    handDrawParent.setOnTouchListener(new SwipeTouchListener(this, getActivity()));
    fullscreenExit.setOnClickListener(this);
    blackShadow.setOnClickListener(new ClickActionListener(this, 11));
    paintView.setViewModeListener(this);
    paintView.setUndoRedoListener(this);
    paintView.setPencilWidth(pencilStrokeSize(brushPrefs.getPencilWidth(getContext())));
    // the stored brush id is read lazily on first use
    if (brushPrefs.brushId == 0) {
      brushPrefs.brushId = BrushPreferences.readInt(getContext(), "brushId", 22);
    }
    int brushId = brushPrefs.brushId;
    // The active tool is restored from the stored brush id: its width and color go to paintView
    // and the stroke circle gets a minimum width, 3 for drawing tools and 10 for the eraser. The
    // eraser uses xfermode 2 and sets no stroke color.
    if(brushId == 22) {
      strokeSize = brushPrefs.getPenWidth(getContext());
      strokeCircleView.setMinStrokeWidth(3);
      paintView.setXfermode(1);
      paintView.setStrokeSize(penStrokeSize(strokeSize));
      paintView.setStrokeColor(brushPrefs.getPenColor(getContext()));
      paintView.setPaintMode(22);
    }
    else if(brushId == 33) {
      strokeSize = brushPrefs.getPencilWidth(getContext());
      strokeCircleView.setMinStrokeWidth(3);
      paintView.setXfermode(1);
      paintView.setStrokeColor(brushPrefs.getPencilColor(getContext()));
      paintView.setPaintMode(33);
      paintView.setStrokeSize(pencilStrokeSize(strokeSize));
    }
    else if(brushId == 44) {
      strokeSize = brushPrefs.getMarkerWidth(getContext());
      strokeCircleView.setMinStrokeWidth(3);
      paintView.setXfermode(1);
      paintView.setStrokeSize(highlighterStrokeSize(strokeSize));
      paintView.setStrokeColor(brushPrefs.getMarkerColor(getContext()));
      paintView.setPaintMode(44);
    }
    else if(brushId == 55) {
      strokeSize = brushPrefs.getEraserWidth(getContext());
      strokeCircleView.setMinStrokeWidth(10);
      paintView.setStrokeSize(eraserStrokeSize(strokeSize));
      paintView.setXfermode(2);
      paintView.setPaintMode(55);
    }
    // Auto save starts at once and repeats every 5000 ms; the null check stops a second timer when
    // onStart also runs.
    if (this.autoSaveTimer == null) {
      this.autoSaveTimer = new Timer();
      this.autoSaveTimer.scheduleAtFixedRate(new AutoSaveTask(this), 0L, 5000L);
    }
    // An existing file becomes the background with keepOriginalSize, so paintView.a() is not
    // called; failures to open or decode leave a blank canvas.
    if (fileUri != null) {
      try {
        InputStream stream = getContext().getContentResolver().openInputStream(fileUri);
        Bitmap original = BitmapFactory.decodeStream(stream);
        closeQuietly(stream);
        setCanvasBitmap(false, true, original);
      } catch (Exception e) {
      }
    }
  }

  /**
   * Shows or hides the child's undo and clear buttons and keeps hasChanges in step, rebuilding the
   * menu only when the value actually changes. Nothing happens before the child fragment is
   * attached.
   */
  public final void setActionsEnabled(boolean shouldEnable) {
    if (brushToolFragment != null) {
      ViewVisibilityUtils.setVisible(brushToolFragment.undoButton, shouldEnable);
      ViewVisibilityUtils.setVisible(brushToolFragment.clearScribbleButton, shouldEnable);
    if (shouldEnable != hasChanges) {
      hasChanges = shouldEnable;
      hostActivity.invalidateOptionsMenu();
    }
    }
  }
  public final void hideToolbars() {
    if (!this.isChromeHidden) {
      isChromeHidden = true;
      Animation topSlideAnim;
      final View bottomToolbar;
      if (paintView != null) {
        // The selected brush preview is rendered at the size of the tool button and cropped to a
        // circle: a filled circle of diameter dummySize is drawn, then SRC_IN draws the preview
        // only where the circle is opaque.
        RelativeLayout parentLayout = brushToolFragment.updatePreviewBrush(brushToolFragment.currentColor, strokeSize);
        View toolButton = brushToolFragment.selectedToolButton;
        Bitmap bitmap = DispatcherRunner.getBitmapFromView(parentLayout, toolButton.getWidth(), toolButton.getHeight());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.0f, getContext().getResources().getDisplayMetrics());
        // For example, with selectedBrushView 40 px wide, dummySize is 80 and the bitmap is 80 + 4
        // × 1 dp tall; only the top 80 rows of the preview are copied.
        int dummySize = selectedBrushView.getWidth() * 2;
        Bitmap brushImage = Bitmap.createBitmap(bitmap.getWidth(), dummySize + (padding * 4), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(brushImage);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, bitmap.getWidth(), dummySize);
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(-12434878);
        canvas.drawCircle((float) (bitmap.getWidth() / 2), (float) (dummySize / 2), (float) (dummySize / 2), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, src, paint);
        selectedBrushView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        selectedBrushView.setImageBitmap(brushImage);
        selectedBrushView.setBackground(new BitmapDrawable(getResources(), previewBitmap));
        selectedBrushView.setVisibility(View.VISIBLE);
      }
      // The top toolbar slides up with an end listener (key 0); the bottom bar is hidden at once
      // and then animated downward.
      topSlideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_top);
      topSlideAnim.setAnimationListener(new AnimationEndListener(this, 0));
      annotatorToolbar.startAnimation(topSlideAnim);
      bottomToolbar= handDrawParent;
      if (bottomToolbar!=null)
      {
        Animation bottomSlideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_to_bottom);
        bottomToolbar.setVisibility(View.GONE);
        bottomToolbar.startAnimation(bottomSlideAnim);
      }
    }
  }
  /**
   * Reverses hideToolbars, bringing both bars back with slow slide animations; it does nothing
   * unless they are hidden.
   */
  public final void showToolbars(){
    if (!isChromeHidden) {return;}
    isChromeHidden = false;
    final View bottomToolbar = handDrawParent;
    Animation topSlideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_slow_from_bottom);
    // The top toolbar's animation is stored in bottomSlideAnim, and the names are swapped:
    // topSlideAnim animates the bottom bar.
    topSlideAnim.setAnimationListener(null);
    bottomToolbar.setVisibility(View.VISIBLE);
    bottomToolbar.startAnimation(topSlideAnim);
    final View topToolbar = annotatorToolbar;
    Animation bottomSlideAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_slow_from_top);
    topToolbar.setVisibility(View.VISIBLE);
    topToolbar.startAnimation(bottomSlideAnim);
  }

    /**
     * With apply true and a pending color, the color is stored for the selected tool only when it
     * differs from that tool's stored color, then applied to paintView and moved to the front of
     * the recent colors list. The picker always slides down and is marked hidden, whatever apply
     * is.
     */
    public final void hideColorPicker(boolean apply) {
    if (apply) {
      if (pendingColor != unsetValue) {
        if (brushToolFragment != null) {
          View mode = brushToolFragment.selectedToolButton;
          if (mode != null) {
            // Each branch tints that tool's nib image, updates the child's current color and
            // persists the color under the tool's own key; the eraser has no branch, so an eraser
            // selection saves no color.
            if (mode.getId() == R.id.pencil && pendingColor != brushToolFragment.brushPrefs.getPencilColor(brushToolFragment.getContext())) {
              if (brushToolFragment.pencilNibImage != null) {
                brushToolFragment.pencilNibImage.getDrawable().setColorFilter(pendingColor, PorterDuff.Mode.SRC_ATOP);
                brushToolFragment.pencilNibImage.requestLayout();
              }
              brushToolFragment.currentColor = pendingColor;
              BrushPreferences nibPrefs = brushToolFragment.brushPrefs;
              Context context = brushToolFragment.getContext();
              nibPrefs.pencilColor = pendingColor;
              BrushPreferences.saveInt(context, "pencilColor", pendingColor);
            }
            else if (brushToolFragment.selectedToolButton.getId() == R.id.pen && pendingColor != brushToolFragment.brushPrefs.getPenColor(brushToolFragment.getContext())) {
              if (brushToolFragment.penNibImage != null) {
                brushToolFragment.penNibImage.getDrawable().setColorFilter(pendingColor, PorterDuff.Mode.SRC_ATOP);
                brushToolFragment.penNibImage.requestLayout();
              }
              brushToolFragment.currentColor = pendingColor;
              BrushPreferences nibPrefs = brushToolFragment.brushPrefs;
              Context context = brushToolFragment.getContext();
              nibPrefs.penColor = pendingColor;
              BrushPreferences.saveInt(context, "penColor", pendingColor);
            } else if(brushToolFragment.selectedToolButton.getId() == R.id.highlighter && pendingColor != brushToolFragment.brushPrefs.getMarkerColor(brushToolFragment.getContext())) {
              if (brushToolFragment.markerNibImage != null) {
                brushToolFragment.markerNibImage.getDrawable().setColorFilter(pendingColor, PorterDuff.Mode.SRC_ATOP);
                brushToolFragment.markerNibImage.requestLayout();
              }
              brushToolFragment.currentColor = pendingColor;
              BrushPreferences nibPrefs = brushToolFragment.brushPrefs;
              Context context = brushToolFragment.getContext();
              nibPrefs.markerColor = pendingColor;
              BrushPreferences.saveInt(context, "markerColor", pendingColor);
            }
          }
          // The stroke color is set even when it equals the stored one; the pencil's paint mode is
          // then reapplied.
          paintView.setStrokeColor(pendingColor);
          if(brushToolFragment.selectedToolButton.getId() == R.id.pencil) {
            paintView.setPaintMode(33);
          }

            ColorPickerPanel recentColorPicker = colorView.o;

            BrushPreferences panelPrefs = recentColorPicker.prefs;
            FragmentActivity activity = recentColorPicker.activity;

            List<Integer> recentColors = panelPrefs.getRecentColors(activity);

            // With removeColorFlag set, the pending color is taken out of the recent list and not
            // added back.
            if (removeColorFlag) {
              recentColors.remove(Integer.valueOf(pendingColor));

            }
            else {

              // maximum number of recent colors kept
              int maxColumnCounts
                      = activity.getResources().getInteger(R.integer.note_color_column_counts);

              // an existing color is moved to the top of the list
              if (recentColors.contains(pendingColor)) {

                recentColors.remove(Integer.valueOf(pendingColor));
              }

              // a full list drops its last color
              else if (recentColors.size()
                      == maxColumnCounts) {
                recentColors
                        .remove(maxColumnCounts - 1);

              }
            }
            // Unless the color is being removed, it ends up at index 0. Example with a limit of 6: a new
            // color on a full list of 6 drops the sixth and still leaves 6.
            if (!removeColorFlag) {
              recentColors.add(0, Integer.valueOf(pendingColor));
            }

            // save the list as a string in shared preferences
            SharedPreferences edit
                    = activity.getSharedPreferences
                    ("annotator_preference", Context.MODE_PRIVATE);

            // The list is stored with List.toString, as "[a, b, c]", under "recentColors" in the
            // "annotator_preference" file; removing the color first keeps it from appearing twice.
            edit.edit().putString("recentColors", recentColors.toString()).apply();


            colorView.a();
            // Clearing pendingColor keeps a later call from applying the same color again.
            pendingColor = unsetValue;
        }

      }
    }

    Animation slide= AnimationUtils.loadAnimation(hostActivity, R.anim.slide_to_bottom);
    slide.setAnimationListener(new NoopAnimationListener());
    colorPickerContainer.setVisibility(View.GONE);
    colorPickerContainer.startAnimation(slide);
      isColorPickerVisible = false;
  }
  /**
   * Opens the picker for a tool button, where mode is the tool's current color. Choosing the
   * eraser while undo is disabled only shows a toast and returns without opening the picker.
   */
  public final void showColorPickerForTool(View tool, int mode) {
    Animation slide;
    try {
      if(tool.getId() != R.id.eraser || brushToolFragment.isUndoEnabled()) {
      }
      else {
        try {
          Toast.makeText(brushToolFragment.getContext(), R.string.content_empty_message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
          e.getMessage();
        }
        return;
      }
    }catch (Exception e){
      e.getMessage();
    }
    // The first call sets the circle color and seek bar before the picker is shown; the second,
    // inside the block, also records the stored width as currentProgress for the reset button.
    getBrushSizeForView(tool, mode);
    slideAnimLayout.setVisibility(View.VISIBLE);
    if (brushToolFragment != null) {
      if (previewPaintView != null) {
        previewPaintView.a();
      }
      colorView.setColor(mode);
      // selectedColor and currentProgress are the snapshot the reset button restores.
      selectedColor  = mode;
      View modeView = brushToolFragment.selectedToolButton;
      // A brush progress of -1 is passed to the child for the current brush preview.
      updateCurrentBrushPreview(mode, -1);
      currentProgress = getBrushSizeForView(modeView, mode);
      isColorPickerVisible = true;
      // The eraser picker shows only the width controls and erase-all. The color grid, preview
      // and reset are hidden.
      if (modeView.getId() != R.id.eraser) {
        colorView.setVisibility(View.VISIBLE);
        dummyPaintLayout.setVisibility(View.VISIBLE);
        eraserAllText.setVisibility(View.GONE);
        resetText.setVisibility(View.VISIBLE);
        previewPaintView.setStrokeColor(mode);
      } else {
        eraserAllText.setVisibility(View.VISIBLE);
        resetText.setVisibility(View.GONE);
        colorView.setVisibility(View.GONE);
        dummyPaintLayout.setVisibility(View.GONE);
      }
      applyBrushStroke(modeView, currentProgress);
      previewPaintView.h();
      colorView.setGridColor(mode);
      // The dark shadow covers the canvas while the picker is open; tapping it goes to a
      // ClickActionListener with key 11.
      blackShadow.setVisibility(View.VISIBLE);
    }
    // Unlike the branch above, the slide-in animation runs even when the child fragment is not yet
    // attached.
    AnimationEndListener listener = new AnimationEndListener(this, 1);
    slide = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_slow_from_bottom);
    slide.setAnimationListener(listener);
    colorPickerContainer.setVisibility(View.VISIBLE);
    colorPickerContainer.startAnimation(slide);
    colorView.a();
  }

  /**
   * Sets the stroke circle color and seek bar progress from the stored width for the tool and
   * returns that width in seek bar units; the eraser always uses the current_brush_color resource
   * instead of the given color. Any other view changes nothing and returns -1.
   */
  public final int getBrushSizeForView(View v, int color) {
    if (v.getId() == R.id.pencil) {
        applyColorAndProgress(color, brushPrefs.getPencilWidth(getContext()));
      return brushPrefs.getPencilWidth(getContext());
    }
    else if (v.getId() == R.id.pen) {
        applyColorAndProgress(color, brushPrefs.getPenWidth(getContext()));
      return brushPrefs.getPenWidth(getContext());
    }
    else if (v.getId() == R.id.highlighter) {
        applyColorAndProgress(color, brushPrefs.getMarkerWidth(getContext()));
        return brushPrefs.getMarkerWidth(getContext());
    }
    else if (v.getId() == R.id.eraser) {
        applyColorAndProgress(getResources().getColor(R.color.current_brush_color), brushPrefs.getEraserWidth(getContext()));
        return brushPrefs.getEraserWidth(getContext());
    }

    return -1;
  }

  public final void applyColorAndProgress(int color, int progress) {
      // Does nothing before onViewCreated has found the stroke width container, so it is a no-op
      // while the views are not yet assigned.
      if (strokeWidthContainer != null) {
          SketchStrokeCircleView circleView = strokeCircleView;
          getActivity();
          circleView.q = color;
          circleView.a();
          circleView.invalidate();
          strokeSeekBar.setProgress(progress);
      }
  }


  /**
   * Dispatches every tool bar action from the child fragment. For add_canvas the second argument
   * is a menu item id (camera or photos) rather than a color.
   */
  public final void handleToolClick(View view, int color) {
    if (view.getId() == R.id.pencil) {
      strokeSize = brushPrefs.getPencilWidth(getContext());
        strokeCircleView.setMinStrokeWidth(3);
      paintView.setXfermode(1);
      paintView.setStrokeSize(pencilStrokeSize(strokeSize));
      paintView.setStrokeColor(brushPrefs.getPencilColor(getContext()));
      paintView.setPaintMode(33);
    }
      else if (view.getId() == R.id.pen) {
          strokeSize = brushPrefs.getPenWidth(getContext());
          strokeCircleView.setMinStrokeWidth(3);
          paintView.setXfermode(1);
          paintView.setStrokeSize(penStrokeSize(strokeSize));
          paintView.setStrokeColor(brushPrefs.getPenColor(getContext()));
          paintView.setPaintMode(22);
      }
    else if (view.getId() == R.id.highlighter) {
      strokeSize = brushPrefs.getMarkerWidth(getContext());
        strokeCircleView.setMinStrokeWidth(3);
      paintView.setXfermode(1);
      paintView.setStrokeSize(highlighterStrokeSize(strokeSize));
      paintView.setStrokeColor(brushPrefs.getMarkerColor(getContext()));
      paintView.setPaintMode(44);
    }
    else if (view.getId() == R.id.eraser) {
        // The eraser is selected only while undo is enabled; otherwise paintView keeps the
        // previous tool and a toast is shown.
        if(brushToolFragment.isUndoEnabled()) {
          strokeSize = brushPrefs.getEraserWidth(getContext());
          strokeCircleView.setMinStrokeWidth(10);
          paintView.setStrokeSize(eraserStrokeSize(strokeSize));
          paintView.setXfermode(2);
          paintView.setPaintMode(55);
        }
        else {
          try {
            Toast.makeText(brushToolFragment.getContext(), R.string.content_empty_message, Toast.LENGTH_SHORT).show();
          } catch (Exception e) {
            e.getMessage();
          }
        }
    }
    else if(view.getId() == R.id.undo) {
      paintView.l();
    }
    else if(view.getId() == R.id.redo) {
      paintView.h();
    }
    else if (view.getId() == R.id.rotate) {
      // Each tap rotates the canvas 90 degrees counter-clockwise, wrapping below zero: from 0 the
      // angle becomes -90 + 360 = 270, then 180, 90 and 0 again.
      paintView.D = paintView.getRotation() - 90.0f;
      if(paintView.D < 0) {
        paintView.D = paintView.D + 360.0f;
      }
      paintView.setRotation(paintView.D);
      paintView.i(paintView.D);
      // A rotation counts as a change, so done is enabled and the clear button shown.
      hasChanges = true;
      hostActivity.invalidateOptionsMenu();
      try {
        if (brushToolFragment != null) {
          ViewVisibilityUtils.setVisible(brushToolFragment.clearScribbleButton, true);
        }
      }catch (Exception e){
        e.getMessage();
      }
    }
    else if(view.getId() == R.id.drop_down_arrow) {
      hideToolbars();
    }
    else if(view.getId() == R.id.add_canvas) {
      if(color == R.id.camera) {
          try {
            // The photo file is named by timestamp in attachmentCacheDirPath and shared through
            // the FileProvider authority; read and write grants let the camera app write to it.
            String fileName = new SimpleDateFormat("yyyyMMdd_hhmmss", Locale.ENGLISH).format(new Date()) + ".jpg";
            File mediaFile = new File(attachmentCacheDirPath, fileName);
            cameraUri = FileProvider.getUriForFile(getContext(), fileProviderAuthority, mediaFile);
            Intent cameraAppIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraAppIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cameraAppIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            startActivityForResult(cameraAppIntent, 8002);
          }
          catch (ActivityNotFoundException anfe) {
            Toast.makeText(getContext(), R.string.no_supported_applications_found, Toast.LENGTH_SHORT).show();
          }
      }
      else if (color == R.id.photos) {
        try {
          Intent photosIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
          photosIntent.setType("image/*");
          photosIntent.addCategory(Intent.CATEGORY_OPENABLE);
          startActivityForResult(photosIntent, 8000);
        } catch (ActivityNotFoundException anfe) {
          Toast.makeText(getContext(), R.string.no_supported_applications_found, Toast.LENGTH_SHORT).show();
        }
      }
    }
    else if(view.getId() == R.id.delete_canvas) {
      // Deleting the background detaches the bitmap flag and sets a blank bitmap the size of
      // paintBackground with fullSize, so the canvas shows plain white at full size.
      paintView.setBitmapAttachedFlag(false);
      setCanvasBitmap(true, false, Bitmap.createBitmap(paintBackground.getWidth(), paintBackground.getHeight(), Bitmap.Config.ARGB_8888));
      ViewVisibilityUtils.setVisible(brushToolFragment.deleteCanvasButton, false);
      ViewVisibilityUtils.setVisible(brushToolFragment.addCanvasButton, true);
    }
    else if (view.getId() == R.id.clear_scribble) {
      try {
        // Clearing with the eraser selected first clicks the pencil button, so drawing continues
        // with a pen-like tool instead of erasing an empty canvas.
        if (brushToolFragment.selectedToolButton != null && brushToolFragment.selectedToolButton.getId() == R.id.eraser) {
          View pencilButton = brushToolFragment.getView().findViewById(R.id.pencil);
          pencilButton.performClick();
        }
      }catch (Exception e){
        e.getMessage();
      }
      // After clearing, an opened file is loaded again as the background so clearing removes only
      // the strokes; failures are ignored.
      paintView.a();
      if (fileUri != null) {
        try {
          loadBitmapFromUri(fileUri);
        } catch (Exception e) {
          e.getMessage();
        }
      }
    }
  }

  /**
   * Closes a stream ignoring null and any IOException, so callers can close after decoding without
   * their own try block.
   */
  private static void closeQuietly(InputStream stream) {
    if (stream == null) {
      return;
    }
    try {
      stream.close();
    } catch (IOException e) {
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    // Restarts auto save after onStop dropped the timer; the first run is immediate.
    if (this.autoSaveTimer == null) {
      this.autoSaveTimer = new Timer();
      this.autoSaveTimer.scheduleAtFixedRate(new AutoSaveTask(this), 0L, 5000L);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    // A cancelled Timer cannot be scheduled again, so the field is nulled for onStart or
    // onViewCreated to create a new one.
    if (this.autoSaveTimer != null) {
      this.autoSaveTimer.cancel();
      this.autoSaveTimer = null;
    }
  }
}
