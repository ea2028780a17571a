// Stand-in for the annotator library's colour picker (com.zoho.vtouch.annotator, served by no
// registry): holds the colour grid pager (m, with its dots n and panel o), the current colour p,
// and tells the colour-change listener of each colour picked in the grid.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zoho.vtouch.annotator.listener.CirclePageIndicator;

import unnamed.ColorPickerPanel;
import unnamed.ColorSelectionListener;

public class SketchColorView extends LinearLayout {
    public int p;
    public AnnotatorCustomViewPager m;
    public CirclePageIndicator n;
    public ColorPickerPanel o;
    private ColorSelectionListener colorChangeListener;
    /** Given to the panel: a colour picked in the grid becomes p and goes on to the listener. */
    public ColorSelectionListener l = color -> {
        p = color;
        setGridColor(color);
        if (this.colorChangeListener != null) this.colorChangeListener.onColorSelected(color);
    };

    public SketchColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setColorChangeListener(ColorSelectionListener listener) { colorChangeListener = listener; }

    public void setColor(int color) { p = color; }

    /** Marks the colour in the grid. */
    public void setGridColor(int color) {
        if (o != null) o.setCurrentColor(color);
    }

    public void setColorPreview(int color) {
        if (o != null && o.colorPreviewCircle != null) o.colorPreviewCircle.setBackgroundCircleColor(color);
    }

    /** Redraws the grid, with the recent colours as they are now. */
    public void a() {
        if (o != null) o.notifyDataSetChanged();
    }
}
