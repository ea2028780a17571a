/*
 * Image view that clips its drawing to a rounded outline, recomputed from the current width and
 * height on every onDraw.
 */
package com.zoho.zanalytics.crosspromotion;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

public class CrossPromotionImageView extends AppCompatImageView {

    public CrossPromotionImageView(Context context) {
        super(context);
    }

    public CrossPromotionImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossPromotionImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Allocated once and reset on each draw, so no Path is created per frame.
     */
    private Path clipPath = new Path();

    // Clips the image to a rounded shape built from four cubic curves.
    @Override
    protected void onDraw(Canvas canvas) {
        clipPath.reset();
        // The path starts at the left edge's midpoint. Each curve puts both control points on one
        // corner, so for a 100x60 view it passes (0,30), (50,60), (100,30) and (50,0), bulging
        // toward the corners without reaching them.
        clipPath.moveTo(0, getHeight() / 2f);
        clipPath.cubicTo(0,getHeight(),0,getHeight(),getWidth()/2f,getHeight());
        clipPath.cubicTo(getWidth(),getHeight(),getWidth(),getHeight(),getWidth(),getHeight()/2f);
        clipPath.cubicTo(getWidth(),0,getWidth(),0,getWidth()/2f,0);
        clipPath.cubicTo(0,0,0,0,0,getHeight()/2f);
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
    }
}
