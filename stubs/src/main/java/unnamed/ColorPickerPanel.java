// The annotator's colour grid (renamed into this package with the editor), a pager adapter that
// sits beside the library's stand-ins because their colour view holds it. Page one starts with the
// recent colours; each swatch, tagged with its colour, tells colorListener when it is picked.
package unnamed;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.zoho.vtouch.annotator.views.SketchStrokeCircleView;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerPanel extends PagerAdapter {
    private static final int COLUMNS = 6;
    private static final int[] PALETTE = {
            Color.BLACK, Color.DKGRAY, Color.GRAY, Color.LTGRAY, Color.WHITE, 0xFF795548,
            Color.RED, 0xFFFF9800, Color.YELLOW, 0xFF8BC34A, Color.GREEN, 0xFF009688,
            Color.CYAN, 0xFF03A9F4, Color.BLUE, 0xFF3F51B5, 0xFF9C27B0, Color.MAGENTA,
            0xFFE91E63, 0xFFFFC107, 0xFFCDDC39, 0xFF4CAF50, 0xFF00BCD4, 0xFF607D8B};

    public FragmentActivity activity;
    public ColorSelectionListener colorListener;
    public BrushPreferences prefs;
    /** The side list, preview circle and content of the wide layout; this grid has none of them. */
    public View colorList, contentView;
    public SketchStrokeCircleView colorPreviewCircle;
    public int selectedColor;

    public void setCurrentColor(int color) {
        selectedColor = color;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() { return 2; }

    @Override
    public boolean isViewFromObject(View view, Object object) { return view == object; }

    @Override
    public int getItemPosition(Object object) { return POSITION_NONE; }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        List<Integer> colors = new ArrayList<>();
        if (position == 0) {
            List<Integer> recent = prefs.getRecentColors(activity);
            if (!recent.isEmpty()) addRow(page, recent.subList(0, Math.min(COLUMNS, recent.size())));
        }
        for (int n = position * PALETTE.length / 2; n < (position + 1) * PALETTE.length / 2; n++) colors.add(PALETTE[n]);
        for (int n = 0; n < colors.size(); n += COLUMNS) addRow(page, colors.subList(n, Math.min(n + COLUMNS, colors.size())));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void addRow(LinearLayout page, List<Integer> colors) {
        LinearLayout row = new LinearLayout(activity);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36, activity.getResources().getDisplayMetrics());
        for (int color : colors) {
            View swatch = new View(activity);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            circle.setStroke(color == selectedColor ? size / 8 : 1, Color.GRAY);
            swatch.setBackground(circle);
            swatch.setTag(color);
            swatch.setOnClickListener(v -> {
                selectedColor = color;
                if (colorListener != null) colorListener.onColorSelected(color);
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 6, size / 6, size / 6, size / 6);
            row.addView(swatch, params);
        }
        page.addView(row);
    }
}
