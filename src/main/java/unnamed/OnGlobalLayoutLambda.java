package unnamed;

import android.view.ViewTreeObserver;

/**
 * Draws the editor's current brush icon once the brush toolbar has chosen its tool, then stops
 * listening. The id is the one the editor gives this listener; it has only this one.
 */
public class OnGlobalLayoutLambda implements ViewTreeObserver.OnGlobalLayoutListener {
    private final HandDrawNoteFragment fragment;

    public OnGlobalLayoutLambda(HandDrawNoteFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        BrushToolFragment toolbar = fragment.brushToolFragment;
        if (toolbar == null || toolbar.selectedToolButton == null || toolbar.selectedToolButton.getWidth() == 0) {
            return;
        }
        fragment.rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        fragment.updateCurrentBrushPreview(toolbar.currentColor, -1);
    }
}
