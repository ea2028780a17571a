package unnamed;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.zoho.reports.R;

/**
 * The add-background menu: camera or photos. The chosen item's id goes to the editor with the add
 * button, which starts the camera or the photo picker.
 */
public class AddCanvasMenuListener implements View.OnCreateContextMenuListener, MenuItem.OnMenuItemClickListener {
    private final BrushToolFragment toolbar;

    public AddCanvasMenuListener(BrushToolFragment toolbar) {
        this.toolbar = toolbar;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, R.id.camera, 0, R.string.annotator_camera).setOnMenuItemClickListener(this);
        menu.add(0, R.id.photos, 1, R.string.annotator_photos).setOnMenuItemClickListener(this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (toolbar.handDrawFragment != null) {
            toolbar.handDrawFragment.handleToolClick(toolbar.addCanvasButton, item.getItemId());
        }
        return true;
    }
}
