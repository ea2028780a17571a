package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * The end of the editor's slides: TOOLBAR_HIDDEN (0) takes the top toolbar out of the layout once
 * it has slid away; PICKER_SHOWN (1), the picker sliding in, needs nothing at its end.
 */
public class AnimationEndListener implements Animation.AnimationListener {
    public static final int TOOLBAR_HIDDEN = 0;
    public static final int PICKER_SHOWN = 1;
    private final HandDrawNoteFragment fragment;
    private final int which;

    public AnimationEndListener(HandDrawNoteFragment fragment, int which) {
        this.fragment = fragment;
        this.which = which;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (which == TOOLBAR_HIDDEN && fragment.isChromeHidden) {
            fragment.annotatorToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
