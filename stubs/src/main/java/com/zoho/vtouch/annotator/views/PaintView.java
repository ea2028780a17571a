// Stand-in for the annotator library's drawing canvas (com.zoho.vtouch.annotator, served by no
// registry): finger strokes are drawn on a bitmap of the view's size, kept for undo and redo, and
// given back with the page under them by getBitmap().
package com.zoho.vtouch.annotator.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScaledSize;
import unnamed.UndoRedoListener;
import unnamed.ViewModeListener;

public class PaintView extends View {
    /** Paint modes: pen, pencil, highlighter and eraser. */
    public static final int PEN = 22, PENCIL = 33, HIGHLIGHTER = 44, ERASER = 55;

    /** The rotation, in degrees, the page is shown and saved at. */
    public float D;

    private final List<Path> paths = new ArrayList<>();
    private final List<Paint> paints = new ArrayList<>();
    private final List<Path> undonePaths = new ArrayList<>();
    private final List<Paint> undonePaints = new ArrayList<>();
    private Bitmap strokeBitmap;
    private Canvas strokeCanvas;
    private Path currentPath;
    private Paint currentPaint;
    private Bitmap bgBitmap;
    private boolean bitmapAttached;
    private int strokeSize = 6, pencilWidth = 6, strokeColor = Color.BLACK, paintMode = PEN, xfermode = 1;
    private float lastX, lastY;
    private UndoRedoListener undoRedoListener;

    public PaintView(Context context) { super(context); }

    public PaintView(Context context, AttributeSet attrs) { super(context, attrs); }

    /** The size that fits a width x height picture inside maxWidth x maxHeight, keeping its shape. */
    public static ScaledSize f(float width, float height, float maxWidth, float maxHeight) {
        float scale = Math.min(maxWidth / width, maxHeight / height);
        return new ScaledSize(width * scale, height * scale);
    }

    public void setStrokeSize(int size) { strokeSize = size; }
    public void setPencilWidth(int width) { pencilWidth = width; }
    public void setStrokeColor(int color) { strokeColor = color; }
    public void setPaintMode(int mode) { paintMode = mode; }
    /** 1 draws over the page, 2 erases strokes. */
    public void setXfermode(int mode) { xfermode = mode; }
    public void setBitmapAttachedFlag(boolean attached) { bitmapAttached = attached; }
    public void setViewModeListener(ViewModeListener listener) { }
    public void setUndoRedoListener(UndoRedoListener listener) { undoRedoListener = listener; }

    public void setBgBitmap(Bitmap bitmap) {
        bgBitmap = bitmap;
        invalidate();
    }

    /** Clears every stroke. */
    public void a() {
        paths.clear();
        paints.clear();
        undonePaths.clear();
        undonePaints.clear();
        redraw();
    }

    /** Undo: takes the last stroke off. */
    public void l() {
        if (paths.isEmpty()) return;
        undonePaths.add(paths.remove(paths.size() - 1));
        undonePaints.add(paints.remove(paints.size() - 1));
        redraw();
    }

    /** Redo: puts the last undone stroke back. */
    public void h() {
        if (undonePaths.isEmpty()) return;
        paths.add(undonePaths.remove(undonePaths.size() - 1));
        paints.add(undonePaints.remove(undonePaints.size() - 1));
        redraw();
    }

    /** The rotation the page is saved at. */
    public void i(float degrees) { D = degrees; }

    /** The page as saved: white or its picture, the strokes over it, turned by the rotation. */
    public synchronized Bitmap getBitmap() {
        Bitmap page = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        canvas.drawColor(Color.WHITE);
        Drawable background = getBackground();
        if (bitmapAttached && background != null) {
            background.setBounds(0, 0, page.getWidth(), page.getHeight());
            background.draw(canvas);
        }
        if (bgBitmap != null) canvas.drawBitmap(bgBitmap, null, new android.graphics.Rect(0, 0, page.getWidth(), page.getHeight()), null);
        if (strokeBitmap != null) canvas.drawBitmap(strokeBitmap, 0, 0, null);
        if (D == 0) return page;
        Matrix matrix = new Matrix();
        matrix.postRotate(D);
        return Bitmap.createBitmap(page, 0, 0, page.getWidth(), page.getHeight(), matrix, true);
    }

    @Override
    protected synchronized void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) return;
        strokeBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        strokeCanvas = new Canvas(strokeBitmap);
        redraw();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bgBitmap != null) canvas.drawBitmap(bgBitmap, null, new android.graphics.Rect(0, 0, getWidth(), getHeight()), null);
        if (strokeBitmap != null) canvas.drawBitmap(strokeBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                currentPaint = newPaint();
                currentPath = new Path();
                currentPath.moveTo(x, y);
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (currentPath == null) return false;
                currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                lastX = x;
                lastY = y;
                drawStroke(currentPath, currentPaint);
                return true;
            case MotionEvent.ACTION_UP:
                if (currentPath == null) return false;
                currentPath.lineTo(x, y);
                synchronized (this) {
                    paths.add(currentPath);
                    paints.add(currentPaint);
                    undonePaths.clear();
                    undonePaints.clear();
                }
                currentPath = null;
                redraw();
                return true;
            default:
                return false;
        }
    }

    private Paint newPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(paintMode == PENCIL ? pencilWidth : strokeSize);
        if (paintMode == HIGHLIGHTER) paint.setAlpha(0x66);
        if (xfermode == 2) paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    private synchronized void drawStroke(Path path, Paint paint) {
        if (strokeCanvas != null) strokeCanvas.drawPath(path, paint);
        invalidate();
    }

    private synchronized void redraw() {
        if (strokeCanvas != null) {
            strokeCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            for (int n = 0; n < paths.size(); n++) strokeCanvas.drawPath(paths.get(n), paints.get(n));
        }
        invalidate();
        if (undoRedoListener != null) undoRedoListener.setActionsEnabled(!paths.isEmpty());
    }
}
