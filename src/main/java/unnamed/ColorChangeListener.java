package unnamed;

/**
 * A colour picked in the editor's grid becomes the pending colour (applied when the picker closes)
 * and shows at once in the preview stroke and the brush icon. The id is the one the editor gives
 * this listener; it has only this one.
 */
public class ColorChangeListener implements ColorSelectionListener {
    private final HandDrawNoteFragment fragment;

    public ColorChangeListener(HandDrawNoteFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public void onColorSelected(int color) {
        fragment.pendingColor = color;
        fragment.colorView.setColorPreview(color);
        fragment.previewPaintView.setStrokeColor(color);
        fragment.previewPaintView.h();
        fragment.updateCurrentBrushPreview(color, fragment.strokeSeekBar.getProgress());
    }
}
