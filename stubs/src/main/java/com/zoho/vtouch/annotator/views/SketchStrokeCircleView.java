// Stand-in for the annotator library's stroke-size circle (com.zoho.vtouch.annotator, served by no
// registry): a filled, outlined circle of radius o with, when w is set, an inner circle of the
// stroke's radius t (at least u) in colour q.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class SketchStrokeCircleView extends View {
    /** t: stroke radius, u: smallest stroke radius, r: fill, s: outline, o: radius, p: outline width, q: stroke colour. */
    public int t, u, r = Color.WHITE, s = Color.LTGRAY, o, p, q = Color.BLACK;
    /** Whether the inner stroke circle is drawn. */
    public boolean w;
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), outline = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SketchStrokeCircleView(Context context) { super(context); }

    public SketchStrokeCircleView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** Takes up the colours and widths set in the fields. */
    public void a() {
        fill.setColor(r);
        outline.setColor(s);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(p);
        stroke.setColor(q);
    }

    /** The smallest stroke, in dp, the inner circle shows. */
    public void setMinStrokeWidth(int dp) {
        u = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()) / 2;
    }

    public void setBackgroundCircleColor(int color) {
        r = color;
        a();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() > 0 ? getWidth() / 2f : o, cy = getHeight() > 0 ? getHeight() / 2f : o;
        canvas.drawCircle(cx, cy, o - p / 2f, fill);
        if (p > 0) canvas.drawCircle(cx, cy, o - p / 2f, outline);
        if (w) canvas.drawCircle(cx, cy, Math.max(t, u), stroke);
    }
}
