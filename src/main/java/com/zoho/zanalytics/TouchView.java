/*
 * setImages loads the screenshot and a pixelated copy, and fit works out the scale and spare space
 * whenever the image or the view size changes. Touch events append strokes in view coordinates,
 * while blur windows stay in screenshot pixels and are mapped through scale when drawn. onDraw
 * paints the image, then the shown blur windows, then every stroke in order. undo and redo move
 * strokes between strokes and undone, and setImages and reset clear both.
 */
package com.zoho.zanalytics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The report-a-bug canvas: shows the screenshot fitted and centred (offsetX and offsetY are the
 * spare width and height, scaledWidth and scaledHeight the image's size on screen) and lets the
 * user draw on it in one of three modes: scribble (free line), arrow, blur (a pixelated box).
 * The blur windows are the host's mask rectangles, in screenshot pixels, shown blurred while on.
 */
public class TouchView extends View {
    static final int MODE_SCRIBBLE = 0, MODE_ARROW = 1, MODE_BLUR = 2;
    /**
     * Each pixel of the pixelated copy stands for a 16 by 16 block. A 1080 by 1920 source gives a
     * 67 by 120 copy.
     */
    private static final int PIXEL_SIZE = 16;
    float offsetX, offsetY;
    int scaledWidth, scaledHeight;
    private Bitmap image, pixelated;
    /**
     * Screen pixels per screenshot pixel. It stays 1 until fit sees a non-zero view size.
     */
    private float scale = 1f;
    int mode = MODE_SCRIBBLE;
    private ArrayList<Rect> blurWindows = new ArrayList<>();
    private boolean windowsShown;
    final List<Stroke> strokes = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Scribble strokes use the path. Arrow and blur strokes use only the start and end points.
     */
    static class Stroke {
        final int mode;
        final Path path = new Path();
        final float startX, startY;
        float endX, endY;

        Stroke(int mode, float x, float y) {
            this.mode = mode;
            startX = endX = x;
            startY = endY = y;
            path.moveTo(x, y);
        }
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(6 * getResources().getDisplayMetrics().density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /**
     * Shows image; blurred areas are cut from a pixelated copy of source.
     */
    void setImages(Bitmap image, Bitmap source, ArrayList<Rect> rects) {
        this.image = image;
        // Filtering is off so that, stretched back up, each block keeps a hard edge. Math.max
        // keeps a source smaller than 16 pixels from asking for a zero-sized bitmap, which
        // createScaledBitmap rejects.
        this.pixelated = source == null ? null : Bitmap.createScaledBitmap(source,
                Math.max(1, source.getWidth() / PIXEL_SIZE), Math.max(1, source.getHeight() / PIXEL_SIZE), false);
        blurWindows = new ArrayList<>(rects);
        windowsShown = !rects.isEmpty();
        strokes.clear();
        undone.clear();
        // Before layout the size is 0 and fit returns at once; onSizeChanged fits the image later.
        // After layout this call is the only refit.
        fit(getWidth(), getHeight());
        invalidate();
    }

    void setScribbleMode() {
        mode = MODE_SCRIBBLE;
    }

    void setArrowMode() {
        mode = MODE_ARROW;
    }

    void setBlurMode() {
        mode = MODE_BLUR;
    }

    void applyBlurWindows(ArrayList<Rect> rects) {
        blurWindows = new ArrayList<>(rects);
        windowsShown = true;
        invalidate();
    }

    /**
     * Only hides the windows; restoreBlurWindows shows the same list again.
     */
    void resetBlurWindows() {
        windowsShown = false;
        invalidate();
    }

    void restoreBlurWindows() {
        windowsShown = true;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit(w, h);
    }

    private void fit(int width, int height) {
        if (image == null || width == 0 || height == 0) {
            return;
        }
        // For a 1080 by 1600 view and a 1080 by 2160 image, scale is min(1.0, 0.7407) = 0.7407.
        // That gives an 800 by 1600 image with offsetX 280 and offsetY 0.
        scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        scaledWidth = Math.max(1, Math.round(image.getWidth() * scale));
        scaledHeight = Math.max(1, Math.round(image.getHeight() * scale));
        // These are the whole spare space; onDraw halves them to centre the image, so in that
        // example it starts at x 140.
        offsetX = width - scaledWidth;
        offsetY = height - scaledHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (image == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke keeps the mode in force at touch-down, so switching mode later leaves
                // existing strokes as they were.
                strokes.add(new Stroke(mode, x, y));
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // A move or lift with no stroke to extend, as after reset mid-gesture, is not
                // handled.
                if (strokes.isEmpty()) {
                    return false;
                }
                Stroke stroke = strokes.get(strokes.size() - 1);
                stroke.path.lineTo(x, y);
                stroke.endX = x;
                stroke.endY = y;
                break;
            default:
                return false;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image == null) {
            return;
        }
        float left = offsetX / 2, top = offsetY / 2;
        canvas.drawBitmap(image, null, new RectF(left, top, left + scaledWidth, top + scaledHeight), bitmapPaint);
        if (windowsShown) {
            for (Rect window : blurWindows) {
                // A window's screenshot pixel maps to left plus pixel times scale. With scale
                // 0.7407, x 540 lands at 140 + 400 = 540.
                drawBlur(canvas, new RectF(left + window.left * scale, top + window.top * scale,
                        left + window.right * scale, top + window.bottom * scale));
            }
        }
        for (Stroke stroke : strokes) {
            if (stroke.mode == MODE_BLUR) {
                // Min and max give the box a positive size even when the user drags up or left.
                drawBlur(canvas, new RectF(Math.min(stroke.startX, stroke.endX), Math.min(stroke.startY, stroke.endY),
                        Math.max(stroke.startX, stroke.endX), Math.max(stroke.startY, stroke.endY)));
            } else if (stroke.mode == MODE_ARROW) {
                drawArrow(canvas, stroke);
            } else {
                canvas.drawPath(stroke.path, linePaint);
            }
        }
    }

    /**
     * Fills the box on screen with the same part of the pixelated copy.
     */
    private void drawBlur(Canvas canvas, RectF box) {
        if (pixelated == null || box.width() <= 0 || box.height() <= 0) {
            return;
        }
        float left = offsetX / 2, top = offsetY / 2;
        // The width ratio maps screen offsets into the pixelated copy on both axes. With a
        // 67-pixel-wide copy and scaledWidth 800, a box edge 400 pixels into the image maps to
        // 33.5, rounded to 34.
        float ratio = (float) pixelated.getWidth() / scaledWidth;
        Rect source = new Rect(Math.round((box.left - left) * ratio), Math.round((box.top - top) * ratio),
                Math.round((box.right - left) * ratio), Math.round((box.bottom - top) * ratio));
        canvas.drawBitmap(pixelated, source, box, null);
    }

    private void drawArrow(Canvas canvas, Stroke stroke) {
        canvas.drawLine(stroke.startX, stroke.startY, stroke.endX, stroke.endY, linePaint);
        double angle = Math.atan2(stroke.endY - stroke.startY, stroke.endX - stroke.startX);
        // The shaft angle and two 12 dp lines drawn back from the end at 30 degrees either side
        // form the head.
        float head = 12 * getResources().getDisplayMetrics().density;
        for (double side : new double[]{Math.PI / 6, -Math.PI / 6}) {
            canvas.drawLine(stroke.endX, stroke.endY,
                    (float) (stroke.endX - head * Math.cos(angle + side)),
                    (float) (stroke.endY - head * Math.sin(angle + side)), linePaint);
        }
    }

    /**
     * Touch-down does not clear this, so a stroke undone before new drawing can still be redone
     * afterwards.
     */
    private final List<Stroke> undone = new ArrayList<>();

    /** Takes the last stroke off the picture. */
    void undo() {
        if (!strokes.isEmpty()) {
            undone.add(strokes.remove(strokes.size() - 1));
            invalidate();
        }
    }

    /** Draws the last undone stroke again. */
    void redo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            invalidate();
        }
    }

    /** Takes every stroke off the picture. */
    void reset() {
        // Clearing undone too means a reset cannot be redone.
        strokes.clear();
        undone.clear();
        invalidate();
    }
}
