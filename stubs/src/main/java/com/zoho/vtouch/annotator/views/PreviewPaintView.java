// Stand-in for the annotator library's brush preview (com.zoho.vtouch.annotator, served by no
// registry): shows a sample stroke in the chosen mode, width and colour.
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.zoho.vtouch.annotator.listener.AnimDismissListener;

public class PreviewPaintView extends View {
    private int strokeSize = 6, pencilWidth = 6, paintMode = PaintView.PEN, strokeColor = Color.BLACK;
    private boolean showing;

    public PreviewPaintView(Context context) { super(context); }

    public PreviewPaintView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setStrokeSize(int size) { strokeSize = size; invalidate(); }
    public void setPencilWidth(int width) { pencilWidth = width; invalidate(); }
    public void setPaintMode(int mode) { paintMode = mode; invalidate(); }
    public void setStrokeColor(int color) { strokeColor = color; invalidate(); }
    public void setAnimDismissListener(AnimDismissListener listener) { }

    /** Clears the sample. */
    public void a() { showing = false; invalidate(); }

    /** Draws the sample stroke. */
    public void h() { showing = true; invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showing || paintMode == PaintView.ERASER) return;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(paintMode == PaintView.PENCIL ? pencilWidth : strokeSize);
        if (paintMode == PaintView.HIGHLIGHTER) paint.setAlpha(0x66);
        float w = getWidth(), h = getHeight();
        Path path = new Path();
        path.moveTo(w * 0.1f, h * 0.6f);
        path.cubicTo(w * 0.35f, h * 0.1f, w * 0.65f, h * 0.9f, w * 0.9f, h * 0.4f);
        canvas.drawPath(path, paint);
    }
}
