/*
 * Feeds every touch on the view to a GestureDetector, whose listener hides the editor's toolbars
 * on a fling that moves more downward than sideways.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

/** A downward swipe on the editor's bottom toolbar hides the toolbars. */
public class SwipeTouchListener implements View.OnTouchListener {
    private final GestureDetector detector;

    public SwipeTouchListener(final HandDrawNoteFragment fragment, FragmentActivity activity) {
        detector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Consuming the down event keeps the view receiving the moves and the up that a
                // fling needs.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Positive velocityY is downward, so velocities (-200, 900) hide the toolbars,
                // while (800, 500) or any upward fling do not.
                if (velocityY > Math.abs(velocityX)) {
                    fragment.hideToolbars();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
