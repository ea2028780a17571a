/*
 * Lets a caller pass an Animation.AnimationListener without reacting: start, end and repeat all
 * have empty bodies, so nothing runs.
 */
package unnamed;

import android.view.animation.Animation;

/** An animation listener that does nothing. */
public class NoopAnimationListener implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
