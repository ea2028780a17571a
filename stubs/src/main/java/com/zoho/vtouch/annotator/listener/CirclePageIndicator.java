// Stand-in for the annotator library's page dots (com.zoho.vtouch.annotator, served by no
// registry): one dot per page of a pager, the current one filled.
package com.zoho.vtouch.annotator.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.vtouch.annotator.views.AnnotatorCustomViewPager;

import androidx.viewpager.widget.ViewPager;

public class CirclePageIndicator extends View {
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG), stroke = new Paint(Paint.ANTI_ALIAS_FLAG), page = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AnnotatorCustomViewPager pager;
    private float radius = 6;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        stroke.setStyle(Paint.Style.STROKE);
    }

    public void setViewPager(AnnotatorCustomViewPager viewPager) {
        pager = viewPager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) { invalidate(); }
        });
        invalidate();
    }

    public void setFillColor(int color) { fill.setColor(color); invalidate(); }
    public void setStrokeColor(int color) { stroke.setColor(color); invalidate(); }
    public void setPageColor(int color) { page.setColor(color); invalidate(); }
    public void setRadius(float r) { radius = r; invalidate(); }
    public void setStrokeWidth(float width) { stroke.setStrokeWidth(width); invalidate(); }
    /** The dot moves page by page, not while swiping; the only way this stand-in moves it. */
    public void setSnap(boolean snap) { }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager == null || pager.getAdapter() == null) return;
        int count = pager.getAdapter().getCount();
        float step = radius * 3, x = getWidth() / 2f - step * (count - 1) / 2f, y = getHeight() / 2f;
        for (int n = 0; n < count; n++, x += step) {
            canvas.drawCircle(x, y, radius, n == pager.getCurrentItem() ? fill : page);
            canvas.drawCircle(x, y, radius, stroke);
        }
    }
}
