package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps a drag on the width bar for the bar, so the views around it do not take it as a swipe.
 * The id is the one the editor gives this listener; it has only this one.
 */
public class SeekBarTouchListener implements View.OnTouchListener {
    private final HandDrawNoteFragment fragment;

    public SeekBarTouchListener(HandDrawNoteFragment fragment, int id) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        v.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
