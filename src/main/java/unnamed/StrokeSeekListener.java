package unnamed;

import android.widget.SeekBar;

/**
 * The picker's width bar: moving it shows the width on the preview, the size circle and the brush
 * icon; letting go saves it for the selected tool.
 */
public class StrokeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final HandDrawNoteFragment fragment;

    public StrokeSeekListener(HandDrawNoteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        BrushToolFragment toolbar = fragment.brushToolFragment;
        if (!fromUser || toolbar == null || toolbar.selectedToolButton == null) {
            return;
        }
        fragment.applyBrushStroke(toolbar.selectedToolButton, progress);
        fragment.previewPaintView.h();
        int color = fragment.pendingColor != fragment.unsetValue ? fragment.pendingColor : fragment.selectedColor;
        fragment.updateCurrentBrushPreview(color, progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        fragment.saveCurrentBrushWidth();
    }
}
