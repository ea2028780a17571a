/*
 * Checks the bug-report editor. A capture is shown on a TouchView with one rectangle registered
 * beforehand, then three strokes are drawn in turn: one in the mode current at start, one in arrow
 * mode and one in blur mode. Saving then turns the drawing into a single attachment named Scribble
 * on the feedback form. The draw helper sends a down, a midpoint move and an up event, so each
 * call adds one stroke. The test waits on the shared SupportModel for the saved file before
 * reading the form.
 */
package com.zoho.zanalytics;

import android.app.Activity;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.zanalytics.databinding.FeedbackLayoutBinding;
import com.zoho.zanalytics.databinding.ReportBugLayoutBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.zoho.zanalytics.FeedbackTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ReportBugTest {

    @Test
    public void theCaptureIsDrawnOnBlurredSavedAndAttached() throws Exception {
        startModule(null);
        // The rectangle is registered before the host activity starts and before the report dialog
        // is requested.
        ShakeForFeedback.addSupportRect(new Rect(0, 0, 40, 20));
        Activity host = startHost();
        ShakeForFeedback.showReportDialog();
        SupportActivity support = startSupport(host);
        ReportBugLayoutBinding editor = screen(support);
        TouchView canvas = editor.touchView;
        assertTrue(canvas.scaledWidth > 0 && canvas.scaledHeight > 0);
        assertEquals(View.VISIBLE, editor.deleteButton.getVisibility());

        draw(canvas, 20, 20, 80, 90);
        editor.arrowButton.performClick();
        assertEquals(TouchView.MODE_ARROW, canvas.mode);
        draw(canvas, 30, 100, 120, 40);
        editor.blurButton.performClick();
        assertEquals(TouchView.MODE_BLUR, canvas.mode);
        draw(canvas, 50, 50, 150, 120);
        editor.scribbleButton.performClick();
        assertEquals(TouchView.MODE_SCRIBBLE, canvas.mode);
        // Selecting a mode only changes later strokes, so picking scribble after the third stroke
        // leaves the count at three.
        assertEquals(3, canvas.strokes.size());

        support.binding.saveButton.performClick();
        // Saving finishes later, so the test polls the model until it holds one attachment before
        // reading the form's count label.
        runUntil(() -> SupportModel.getInstance().getAttachments().size() == 1);
        FeedbackLayoutBinding form = screen(support);
        assertEquals("Attachments (1)", form.attachmentCount.getText().toString());
        Attachment scribble = SupportModel.getInstance().getAttachments().get(0);
        assertEquals("Scribble", scribble.name);
        assertTrue(new File(scribble.path).length() > 0);
        settle();
    }

    private static void draw(View canvas, float fromX, float fromY, float toX, float toY) {
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        // The move goes through the midpoint of the two ends; for example draw(20, 20, 80, 90)
        // moves through (50, 55) at 10 ms and lifts at (80, 90) at 20 ms.
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
