/*
 * Drives a toolbar of four drawing tools (pencil, pen, marker, eraser) plus undo, redo, rotate,
 * clear and canvas buttons. Each tool's on-screen icon is built from nib, body and tip images:
 * toSizeCode turns a stored width into a size code, the code picks the drawables, and the nib is
 * tinted with the stored color. The codes last drawn are cached in pencilSize, penSize, markerSize
 * and eraserSize, so refreshNibForTool can skip tools whose code has not changed. Clicks and long
 * clicks record the chosen brush in the shared BrushPreferences, animate the selection, and pass
 * the view and current color to handDrawFragment when it is set. updatePreviewBrush redraws the
 * selected tool in the detached toolboxView copy and leaves the cached sizes alone.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.zoho.reports.R;

import java.util.ArrayList;
import java.util.List;

public class BrushToolFragment extends Fragment implements View.OnLongClickListener, View.OnClickListener {
    /**
     * Alpha given to the previously selected tool button when another is chosen; the newly
     * selected one is set to 1.0.
     */
    public final float dimmedAlpha = 0.5f;
    /**
     * Color of the selected tool, read from BrushPreferences on selection (or from the
     * current_brush_color resource for the eraser) and passed to handDrawFragment with each click.
     */
    public int currentColor;
    public RelativeLayout eraserButton;
    public ImageView eraserImage;
    public ImageView currentNibImage;
    public BrushPreferences brushPrefs;
    public LinearLayout mainLayout;
    /**
     * Tool button currently raised; it starts null, and animateSelection reads it as the button to
     * lower, so it must be replaced only after that call.
     */
    public View selectedToolButton;
    /**
     * Y position the newly selected button animates to; this class only reads it.
     */
    public float targetY;
    /**
     * These four hold size codes (80, 81 or 82 from toSizeCode) last drawn on the on-screen icons,
     * written only when a set*Nib call has its actual-brush flag true; refreshNibForTool compares
     * against them and updatePreviewBrush falls back to them.
     */
    public int pencilSize;
    public int penSize;
    public int markerSize;
    public int eraserSize;
    /**
     * Detached copy of the layout filled by onCreateView; only updatePreviewBrush reads it.
     */
    public View toolboxView;
    public RelativeLayout markerButton;
    public ImageView markerNibImage;
    public ImageView pencilNibImage;
    public ImageView penNibImage;
    public RelativeLayout pencilButton;
    public RelativeLayout penButton;
    public ImageView dropDownArrow;
    public ImageView pencilBodyImage;
    public ImageView pencilNibTipImage;
    public ImageView penNibTipImage;
    public ImageView penBodyImage;
    public ImageView clearScribbleButton;
    public ImageView markerBodyImage;
    public ImageView markerNibTipImage;
    public ImageView undoButton;
    public ImageView redoButton;
    public ImageView rotateButton;
    public ImageView deleteCanvasButton;
    public ImageView addCanvasButton;
    /**
     * Receives tool clicks and color picker requests; when null, clicks only update local state
     * and long clicks do nothing.
     */
    public HandDrawNoteFragment handDrawFragment;

    /**
     * Maps a width percentage to a size code: 0..32 gives 80, 33..65 gives 81, and everything
     * else, including 66 or more and any negative value, gives 82. For example 50 fails the first
     * test and passes the second, so it returns 81; -5 fails both and returns 82. The set*Nib
     * methods use medium drawables for 81, thick for 82 and thin for any other code, so 80 lands
     * in their default branch.
     */
    public static int toSizeCode(int sizePercent) {
        if (sizePercent >= 0 && sizePercent < 33) return 80;
        else if (sizePercent >= 33 && sizePercent < 66) return 81;
        else return 82;
    }

    /**
     * Snaps each of the three views to a y of a quarter of its own height; the zero duration makes
     * each animator jump straight to its end value, so a view 90 px tall lands at y = 22.5.
     */
    public static void moveViewsDown(View view, View view1, View view2) {
        ObjectAnimator.ofFloat(view, "y", view.getY(), view.getHeight() / 4f).setDuration(0).start();
        ObjectAnimator.ofFloat(view1, "y", view1.getY(), view1.getHeight() / 4f).setDuration(0).start();
        ObjectAnimator.ofFloat(view2, "y", view2.getY(), view2.getHeight() / 4f).setDuration(0).start();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        // The preferences object is a process-wide singleton created lazily here, so every
        // instance of this fragment reads and writes the same brushId, width and color settings.
        if (BrushPreferences.instance == null) {
            BrushPreferences.instance = new BrushPreferences();
        }
        this.brushPrefs = BrushPreferences.instance;
        setHasOptionsMenu(false);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A second copy of the layout is kept for previewing the selected brush
        this.toolboxView = inflater.inflate(R.layout.brush_layout, container, false);
        // Only this second inflation becomes the fragment's visible view; the copy stored in
        // toolboxView is not attached by this method.
        return inflater.inflate(R.layout.brush_layout, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Binding must finish before any listener fires, since onClick, animateSelection and the
        // nib setters use these fields without null checks, apart from isUndoEnabled and the tint
        // block below.
        mainLayout = view.findViewById(R.id.brush_mainlayout);
        LinearLayout entireBrushLayout = view.findViewById(R.id.entire_brush_layout);
        pencilButton = view.findViewById(R.id.pencil);
        penButton = view.findViewById(R.id.pen);
        markerButton = view.findViewById(R.id.highlighter);
        eraserButton = view.findViewById(R.id.eraser);
        undoButton = view.findViewById(R.id.undo);
        redoButton = view.findViewById(R.id.redo);
        rotateButton = view.findViewById(R.id.rotate);
        dropDownArrow = view.findViewById(R.id.drop_down_arrow);
        deleteCanvasButton = view.findViewById(R.id.delete_canvas);
        addCanvasButton = view.findViewById(R.id.add_canvas);
        clearScribbleButton = view.findViewById(R.id.clear_scribble);
        pencilNibImage = view.findViewById(R.id.iv_pencil_nib);
        penNibImage = view.findViewById(R.id.iv_pen_nib);
        markerNibImage = view.findViewById(R.id.iv_marker_nib);
        eraserImage = view.findViewById(R.id.iv_eraser);
        pencilBodyImage = view.findViewById(R.id.iv_pencil_body);
        penBodyImage = view.findViewById(R.id.iv_pen_body);
        markerBodyImage = view.findViewById(R.id.iv_marker_body);
        pencilNibTipImage = view.findViewById(R.id.iv_pencil_nib_tip);
        penNibTipImage = view.findViewById(R.id.iv_pen_nib_tip);
        markerNibTipImage = view.findViewById(R.id.iv_marker_nib_tip);

        // This fragment handles clicks for the tools and for the toolbar actions; addCanvasButton
        // is the one button routed to its own listener below.
        pencilButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
        markerButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        undoButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        dropDownArrow.setOnClickListener(this);
        deleteCanvasButton.setOnClickListener(this);
        clearScribbleButton.setOnClickListener(this);

        // Long clicks are wired only for the four tool buttons, where onLongClick either opens the
        // color picker for the selected tool or selects the pressed one.
        pencilButton.setOnLongClickListener(this);
        penButton.setOnLongClickListener(this);
        markerButton.setOnLongClickListener(this);
        eraserButton.setOnLongClickListener(this);

        ViewTreeObserver viewTreeObserver = mainLayout.getViewTreeObserver();
        // Registered on the main layout's view tree, so it runs on the layout passes that follow
        // rather than during this method.
        viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutLambda(this, 3));

        addCanvasButton.setOnClickListener(new ClickLambda(this, 5));
        addCanvasButton.setOnCreateContextMenuListener(new AddCanvasMenuListener(this));

        // Undo, clear, redo and delete start hidden and add starts visible; the argument check
        // that follows sets delete and add again, so for those two the argument decides.
        ViewVisibilityUtils.setVisible(undoButton ,false);
        ViewVisibilityUtils.setVisible(clearScribbleButton,false);
        ViewVisibilityUtils.setVisible(redoButton,false);
        ViewVisibilityUtils.setVisible(deleteCanvasButton ,false);
        ViewVisibilityUtils.setVisible(addCanvasButton , true);

        Bundle arguments = getArguments();
        // An arguments bundle must be set before the view is created, since getArguments() is used
        // without a null check; a bundle lacking the key counts as true and shows both canvas
        // buttons.
        boolean isNeedAttachFileIcons = arguments.getBoolean("isNeedAttachFileIcons", true);

        if (isNeedAttachFileIcons) {
            deleteCanvasButton.setVisibility(View.VISIBLE);
        } else {
            deleteCanvasButton.setVisibility(View.GONE);
        }
        if (isNeedAttachFileIcons) {
            addCanvasButton.setVisibility(View.VISIBLE);
        } else {
            addCanvasButton.setVisibility(View.GONE);
        }

        // Passing true records each code in the size fields, so a later refreshNibForTool only
        // redraws a tool whose stored width maps to a different code. For example a stored pencil
        // width of 40 gives code 81, the medium pencil drawables, and pencilSize = 81.
        this.setPencilNib(toSizeCode(this.brushPrefs.getPencilWidth(this.getContext())), this.brushPrefs.getPencilColor(this.getContext()), this.pencilNibImage, this.pencilBodyImage, this.pencilNibTipImage, true);
        this.setPenNib(toSizeCode(this.brushPrefs.getPenWidth(this.getContext())), this.brushPrefs.getPenColor(this.getContext()), this.penNibImage, this.penBodyImage, this.penNibTipImage, true);
        this.setMarkerNib(toSizeCode(this.brushPrefs.getMarkerWidth(this.getContext())), this.brushPrefs.getMarkerColor(this.getContext()), this.markerNibImage, this.markerBodyImage, this.markerNibTipImage, true);
        this.setEraserNib(toSizeCode(this.brushPrefs.getEraserWidth(this.getContext())), this.eraserImage, true);
        // Tints whatever drawable each nib view now holds with the stored color; SRC_ATOP keeps
        // the drawable's own shape and alpha and paints the color over it, and requestLayout asks
        // the view to lay out again.
        int pencilColor = this.brushPrefs.getPencilColor(this.getContext());
        if (this.pencilNibImage != null) {
            this.pencilNibImage.getDrawable().setColorFilter(pencilColor, PorterDuff.Mode.SRC_ATOP);
            this.pencilNibImage.requestLayout();
        }

        int penColor = this.brushPrefs.getPenColor(this.getContext());
        if (this.penNibImage != null) {
            this.penNibImage.getDrawable().setColorFilter(penColor, PorterDuff.Mode.SRC_ATOP);
            this.penNibImage.requestLayout();
        }

        int markerColor = this.brushPrefs.getMarkerColor(this.getContext());
        if (this.markerNibImage != null) {
            this.markerNibImage.getDrawable().setColorFilter(markerColor, PorterDuff.Mode.SRC_ATOP);
           this.markerNibImage.requestLayout();
        }

    }

    /**
     * Lowers the previously selected button and dims it to 0.5 while raising selectedView1 to
     * targetY at full alpha, both over the same 150 ms. If selectedToolButton is still null, the
     * first line throws, the catch ends the method, and selectedView1 keeps its alpha and
     * position.
     */
    public final void animateSelection(View selectedView1) {
        try {

            selectedToolButton.setAlpha(dimmedAlpha);
            selectedView1.setAlpha(1.0f);

            List<Animator> animationList = new ArrayList<>();

            // The height is divided as an int before widening, so a 90 px button goes to y = 22
            // rather than 22.5.
            animationList.add(ObjectAnimator.ofFloat(selectedToolButton, "y", selectedToolButton.getY(), selectedToolButton.getHeight() / 4));
            animationList.add(ObjectAnimator.ofFloat(selectedView1, "y", selectedView1.getY(), targetY));

            // playTogether takes an array, so the two animators are copied out of the list; both
            // then share the set's 150 ms duration.
            Animator[] animationArray = animationList.toArray(new Animator[animationList.size()]);

            AnimatorSet finalAnimationSet = new AnimatorSet();
            finalAnimationSet.playTogether(animationArray);
            finalAnimationSet.setDuration(150);
            finalAnimationSet.start();
        }
        catch (Exception e){
            e.getMessage();
        }

    }

    /**
     * Redraws one on-screen tool icon from a size code and color and records the code through the
     * actual-brush flag; ids other than the four tools are ignored, and the eraser ignores color.
     */
    public final void updateNibForTool(int size, int color, int toolId) {
        if (toolId == R.id.pencil) {
            setPencilNib(size, color, pencilNibImage, pencilBodyImage, pencilNibTipImage, true);
        } else if (toolId == R.id.pen) {
            setPenNib(size, color, penNibImage, penBodyImage, penNibTipImage, true);
        } else if (toolId == R.id.highlighter) {
            setMarkerNib(size, color, markerNibImage, markerBodyImage, markerNibTipImage, true);
        } else if (toolId == R.id.eraser) {
            setEraserNib(size, eraserImage, true);
        }
    }


    @Override
    public final void onClick(View v) {

        // Clicking the already selected tool opens its options instead of switching
        boolean toolReselected = true;
        // A tool branch acts only when its button is not already selected: it stores the brush
        // code in the shared preferences object, persists it under brushId, animates, then records
        // the button and its color. animateSelection must run before selectedToolButton is
        // replaced, because it reads that field as the button to lower. When the button was
        // already selected the branch changes nothing and toolReselected stays true.
        if (v.getId() == R.id.pencil) {
            if (selectedToolButton != pencilButton) {
                Context context = getContext();
                brushPrefs.brushId = 33;
                BrushPreferences.saveInt(context, "brushId", 33);
                animateSelection(pencilButton);
                selectedToolButton = pencilButton;
                currentColor = brushPrefs.getPencilColor(getContext());
                toolReselected = false;
            }
        } else if (v.getId() == R.id.pen) {
            if (selectedToolButton != penButton) {
                Context context = getContext();
                brushPrefs.brushId = 22;
                BrushPreferences.saveInt(context, "brushId", 22);
                animateSelection(penButton);
                selectedToolButton = penButton;
                currentColor = brushPrefs.getPenColor(getContext());
                // The pen branch notifies handDrawFragment itself and returns, which has the same
                // effect as the handleToolClick call at the end; with no handDrawFragment it falls
                // through and the final check skips the call.
                if (handDrawFragment != null) {
                    handDrawFragment.handleToolClick(v, currentColor);
                    return;
                }
                toolReselected = false;
            }
        } else if (v.getId() == R.id.highlighter) {
            if (selectedToolButton != markerButton) {
                Context context = getContext();
                brushPrefs.brushId = 44;
                BrushPreferences.saveInt(context, "brushId", 44);
                animateSelection(markerButton);
                selectedToolButton = markerButton;
                currentColor = brushPrefs.getMarkerColor(getContext());
                toolReselected = false;
            }
        } else if (v.getId() == R.id.eraser) {
            // The eraser can only be chosen while the undo button is enabled; otherwise a short
            // toast is shown and the method returns without changing the selection or notifying
            // handDrawFragment.
            if (isUndoEnabled()) {
                if (selectedToolButton != eraserButton) {
                    Context context = getContext();
                    brushPrefs.brushId = 55;
                    BrushPreferences.saveInt(context, "brushId", 55);
                    animateSelection(eraserButton);
                    selectedToolButton = eraserButton;
                    // The eraser has no stored color, so the current_brush_color resource becomes
                    // the color passed on.
                    currentColor = getResources().getColor(R.color.current_brush_color);
                    toolReselected = false;
                }
            } else {
                // Any exception from building or showing the toast is dropped, and the method
                // still returns.
                try {
                    Toast.makeText(getContext(), R.string.content_empty_message, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.getMessage();
                }
                return;
            }
        } else {
            // Undo, redo, rotate, the drop-down arrow, delete and clear arrive here and are always
            // passed to handleToolClick, never to the color picker.
            toolReselected = false;
        }
        // Reselecting a tool opens the color picker with its current color; a new selection or any
        // other button goes to handleToolClick. For example tapping the pencil twice gives
        // handleToolClick on the first tap and showColorPickerForTool on the second.
        if (handDrawFragment != null) {
            if (toolReselected) {
                handDrawFragment.showColorPickerForTool(v, currentColor);
            } else {
                handDrawFragment.handleToolClick(v, currentColor);
            }
        }
    }


    /**
     * A long press on the selected tool opens its color picker; on any other tool it behaves like
     * a click, so a first long press selects the tool and a second opens the picker. It returns
     * true in every case, consuming the press, and when handDrawFragment is null it neither
     * selects nor opens anything.
     */
    @Override
    public final boolean onLongClick(View v) {
        if (handDrawFragment != null) {
            if (selectedToolButton == v) {
                handDrawFragment.showColorPickerForTool(v, currentColor);
                return true;
            }
            else {
                onClick(v);
            }
        }
        return true;
    }


    /**
     * The undo button's enabled state gates choosing the eraser; the result is false if the view
     * has not been bound yet.
     */
    public final boolean isUndoEnabled() {
        return undoButton != null && undoButton.isEnabled();
    }


    /**
     * Shows the thin, medium or thick eraser drawable for the size code (81 medium, 82 thick,
     * anything else thin). The code is stored only when actualBrush is true, through this. because
     * the parameter shares the field's name; preview calls pass false, so the cached eraserSize is
     * kept.
     */
    public final void setEraserNib(int eraserSize, ImageView eraserView, boolean actualBrush) {
        switch (eraserSize) {
            case 81:
                eraserView.setImageDrawable(getResources().getDrawable(R.drawable.eraser_medium));
                break;
            case 82:
                eraserView.setImageDrawable(getResources().getDrawable(R.drawable.eraser_thick));
                break;
            default:
                eraserView.setImageDrawable(getResources().getDrawable(R.drawable.eraser_thin));
                break;
        }
        if (actualBrush) {
            this.eraserSize = eraserSize;
        }
    }


    /**
     * The code picks a matching nib, body and tip set, and only the nib drawable is tinted with
     * color, so body and tip keep their drawn colors. The drawables are fetched from resources on
     * each call rather than reused from the views.
     */
    public final void setMarkerNib(int size, int color, ImageView markerNib, ImageView markerBody, ImageView markerTip, boolean isForActualBrush) {
        Drawable markerDrawable;
        switch (size) {
            case 81:
                markerDrawable = getResources().getDrawable(R.drawable.marker_medium_nib);
                markerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                markerNib.setImageDrawable(markerDrawable);
                markerBody.setImageDrawable(getResources().getDrawable(R.drawable.marker_medium_body));
                markerTip.setImageDrawable(getResources().getDrawable(R.drawable.marker_medium_nib_tip));
                break;
            case 82:
                markerDrawable = getResources().getDrawable(R.drawable.marker_thick_nib);
                markerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                markerNib.setImageDrawable(markerDrawable);
                markerBody.setImageDrawable(getResources().getDrawable(R.drawable.marker_thick_body));
                markerTip.setImageDrawable(getResources().getDrawable(R.drawable.marker_thick_nib_tip));
                break;
            default:
                markerDrawable = getResources().getDrawable(R.drawable.marker_thin_nib);
                markerDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                markerNib.setImageDrawable(markerDrawable);
                markerBody.setImageDrawable(getResources().getDrawable(R.drawable.marker_thin_body));
                markerTip.setImageDrawable(getResources().getDrawable(R.drawable.marker_thin_nib_tip));
                break;
        }
        // Only the on-screen icon updates markerSize; preview calls pass false, so a preview never
        // changes what refreshNibForTool compares against.
        if (isForActualBrush) {
            markerSize = size;
        }
    }

    /**
     * Pen version of the same three-image selection: 81 medium, 82 thick, any other code thin,
     * with the color filter on the nib only.
     */
    public final void setPenNib(int size, int color, ImageView penNib, ImageView penBody, ImageView penTip, boolean isForActualBrush) {
        Drawable penDrawable;
        switch (size) {
            case 81:
                penDrawable = getResources().getDrawable(R.drawable.pen_medium_nib);
                penDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                penNib.setImageDrawable(penDrawable);
                penBody.setImageDrawable(getResources().getDrawable(R.drawable.pen_medium_body));
                penTip.setImageDrawable(getResources().getDrawable(R.drawable.pen_medium_nib_tip));
                break;
            case 82:
                penDrawable = getResources().getDrawable(R.drawable.pen_thick_nib);
                penDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                penNib.setImageDrawable(penDrawable);
                penBody.setImageDrawable(getResources().getDrawable(R.drawable.pen_thick_body));
                penTip.setImageDrawable(getResources().getDrawable(R.drawable.pen_thick_nib_tip));
                break;
            default:
                penDrawable = getResources().getDrawable(R.drawable.pen_thin_nib);
                penDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                penNib.setImageDrawable(penDrawable);
                penBody.setImageDrawable(getResources().getDrawable(R.drawable.pen_thin_body));
                penTip.setImageDrawable(getResources().getDrawable(R.drawable.pen_thin_nib_tip));
                break;
        }
        if (isForActualBrush) {
            this.penSize = size;
        }
    }

    /**
     * Pencil version; for example setPencilNib(82, c, ...) shows the thick nib tinted c with the
     * thick body and tip, and with the flag true sets pencilSize to 82.
     */
    public final void setPencilNib(int size, int color, ImageView pencilNib, ImageView pencilBody, ImageView pencilNibTip, boolean isForActualBrush) {
        Drawable pencilNibDrawable;
        switch (size) {
            case 81:
                pencilNibDrawable = getResources().getDrawable(R.drawable.pencil_medium_nib);
                pencilNibDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                pencilNib.setImageDrawable(pencilNibDrawable);
                pencilBody.setImageDrawable(getResources().getDrawable(R.drawable.pencil_medium_body));
                pencilNibTip.setImageDrawable(getResources().getDrawable(R.drawable.pencil_medium_nib_tip));
                break;
            case 82:
                pencilNibDrawable = getResources().getDrawable(R.drawable.pencil_thick_nib);
                pencilNibDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                pencilNib.setImageDrawable(pencilNibDrawable);
                pencilBody.setImageDrawable(getResources().getDrawable(R.drawable.pencil_thick_body));
                pencilNibTip.setImageDrawable(getResources().getDrawable(R.drawable.pencil_thick_nib_tip));
                break;
            default:
                pencilNibDrawable = getResources().getDrawable(R.drawable.pencil_thin_nib);
                pencilNibDrawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                pencilNib.setImageDrawable(pencilNibDrawable);
                pencilBody.setImageDrawable(getResources().getDrawable(R.drawable.pencil_thin_body));
                pencilNibTip.setImageDrawable(getResources().getDrawable(R.drawable.pencil_thin_nib_tip));
                break;
        }
        if (isForActualBrush) {
            this.pencilSize = size;
        }
    }

    /**
     * Recomputes the tool's code from its stored width and redraws the on-screen icon only when
     * that code differs from the cached one. For example a stored pen width moving from 10 to 20
     * stays at code 80 and skips the redraw, while 10 to 40 moves to 81 and redraws.
     */
    public final void refreshNibForTool(int toolId) {

        // Stays -1 when the id matches none of the four tools, and then nothing is redrawn.
        int currentSizeCode = -1;
        if (toolId == R.id.pencil) {
            currentSizeCode = toSizeCode(brushPrefs.getPencilWidth(getContext()));
            if (currentSizeCode != pencilSize) {
                updateNibForTool(currentSizeCode, brushPrefs.getPencilColor(getContext()), toolId);
            }
        } else if (toolId == R.id.pen) {
            currentSizeCode = toSizeCode(brushPrefs.getPenWidth(getContext()));
            if (currentSizeCode != penSize) {
                updateNibForTool(currentSizeCode, brushPrefs.getPenColor(getContext()), toolId);
            }
        } else if (toolId == R.id.highlighter) {
            currentSizeCode = toSizeCode(brushPrefs.getMarkerWidth(getContext()));
            if (currentSizeCode != markerSize) {
                updateNibForTool(currentSizeCode, brushPrefs.getMarkerColor(getContext()), toolId);
            }
        } else if (toolId == R.id.eraser) {
            currentSizeCode = toSizeCode(brushPrefs.getEraserWidth(getContext()));
            if (currentSizeCode != eraserSize) {
                // updateNibForTool ignores the color for the eraser, so the pencil color passed
                // here has no effect.
                updateNibForTool(currentSizeCode, brushPrefs.getPencilColor(getContext()), toolId);
            }
        }
    }

    /**
     * Draws the selected tool into the detached toolboxView copy with previewColor; every call
     * passes false, so the on-screen toolbar and cached sizes stay as they are. A previewSize of
     * -1 reuses the tool's cached code, and any other value is treated as a width percentage, so
     * 70 gives code 82. Returns that tool's button in the copy, or null when the selected id is
     * none of the four tools; selectedToolButton must be set before calling.
     */
    public final RelativeLayout updatePreviewBrush(int previewColor, int previewSize) {
       RelativeLayout selectedButton = null;
        // Reset on each call and left null for the eraser, so callers see the nib of the tool just
        // previewed or null.
        currentNibImage = null;
        ImageView currentBodyImage;
        ImageView currentNibTipImage;

        if (selectedToolButton.getId() == R.id.pencil) {
            selectedButton = toolboxView.findViewById(R.id.pencil);
            currentNibImage = toolboxView.findViewById(R.id.iv_pencil_nib);
            currentBodyImage = toolboxView.findViewById(R.id.iv_pencil_body);
            currentNibTipImage = toolboxView.findViewById(R.id.iv_pencil_nib_tip);
            if (previewSize != -1) {
                setPencilNib(toSizeCode(previewSize), previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            } else {
                setPencilNib(pencilSize, previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            }
        } else if (selectedToolButton.getId() == R.id.pen) {
            selectedButton = toolboxView.findViewById(R.id.pen);
            currentNibImage = toolboxView.findViewById(R.id.iv_pen_nib);
            currentBodyImage = toolboxView.findViewById(R.id.iv_pen_body);
            currentNibTipImage = toolboxView.findViewById(R.id.iv_pen_nib_tip);
            if (previewSize != -1) {
                setPenNib(toSizeCode(previewSize), previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            } else {
                setPenNib(penSize, previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            }
        } else if (selectedToolButton.getId() == R.id.highlighter) {
            selectedButton = toolboxView.findViewById(R.id.highlighter);
            currentNibImage = toolboxView.findViewById(R.id.iv_marker_nib);
            currentBodyImage = toolboxView.findViewById(R.id.iv_marker_body);
            currentNibTipImage = toolboxView.findViewById(R.id.iv_marker_nib_tip);
            if (previewSize != -1) {
                setMarkerNib(toSizeCode(previewSize), previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            } else {
                setMarkerNib(markerSize, previewColor, currentNibImage, currentBodyImage, currentNibTipImage, false);
            }
        } else if (selectedToolButton.getId() == R.id.eraser) {
            selectedButton = toolboxView.findViewById(R.id.eraser);
            // The eraser has a single image, so it goes through currentBodyImage and
            // currentNibImage stays null.
            currentBodyImage = toolboxView.findViewById(R.id.iv_eraser);
            if (previewSize != -1) {
                setEraserNib(toSizeCode(previewSize), currentBodyImage, false);
            } else {
                setEraserNib(eraserSize, currentBodyImage, false);
            }
        }
        return selectedButton;
    }
}
