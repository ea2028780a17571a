package unnamed;

import android.view.View;

/**
 * The add-background button opens its menu (camera or photos). The id is the one the toolbar gives
 * this listener; it has only this one.
 */
public class ClickLambda implements View.OnClickListener {
    public ClickLambda(BrushToolFragment toolbar, int id) {
    }

    @Override
    public void onClick(View v) {
        v.showContextMenu();
    }
}
