package unnamed;

import android.view.View;

/**
 * Shows or hides a view of the editor's toolbars. A hidden view is also disabled, so a hidden undo
 * button reads as "nothing to undo". A null view is left alone.
 */
public final class ViewVisibilityUtils {
    private ViewVisibilityUtils() {
    }

    public static void setVisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
            view.setEnabled(visible);
        }
    }
}
