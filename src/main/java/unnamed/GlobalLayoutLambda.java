package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

import com.zoho.reports.R;

/**
 * Once the brush toolbar is laid out, selects the tool last chosen (brushId: 33 pencil, 44
 * highlighter, 55 eraser, else pen): it stays up at its place, which becomes targetY, and at full
 * alpha, while the other three are dimmed and moved down. The id is the one the toolbar gives this
 * listener; it has only this one.
 */
public class GlobalLayoutLambda implements ViewTreeObserver.OnGlobalLayoutListener {
    private final BrushToolFragment toolbar;

    public GlobalLayoutLambda(BrushToolFragment toolbar, int id) {
        this.toolbar = toolbar;
    }

    @Override
    public void onGlobalLayout() {
        if (toolbar.mainLayout.getHeight() == 0 || toolbar.getContext() == null) {
            return;
        }
        toolbar.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        BrushPreferences prefs = toolbar.brushPrefs;
        if (prefs.brushId == 0) {
            prefs.brushId = BrushPreferences.readInt(toolbar.getContext(), "brushId", 22);
        }
        View[] tools = {toolbar.pencilButton, toolbar.penButton, toolbar.markerButton, toolbar.eraserButton};
        int selected;
        if (prefs.brushId == 33) {
            selected = 0;
            toolbar.currentColor = prefs.getPencilColor(toolbar.getContext());
        } else if (prefs.brushId == 44) {
            selected = 2;
            toolbar.currentColor = prefs.getMarkerColor(toolbar.getContext());
        } else if (prefs.brushId == 55) {
            selected = 3;
            toolbar.currentColor = toolbar.getResources().getColor(R.color.current_brush_color);
        } else {
            selected = 1;
            toolbar.currentColor = prefs.getPenColor(toolbar.getContext());
        }
        View[] others = new View[3];
        for (int n = 0, m = 0; n < tools.length; n++) {
            if (n != selected) {
                tools[n].setAlpha(toolbar.dimmedAlpha);
                others[m++] = tools[n];
            }
        }
        toolbar.targetY = tools[selected].getY();
        tools[selected].setAlpha(1.0f);
        toolbar.selectedToolButton = tools[selected];
        BrushToolFragment.moveViewsDown(others[0], others[1], others[2]);
    }
}
