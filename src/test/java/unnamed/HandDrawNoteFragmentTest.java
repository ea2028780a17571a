/*
 * Drives the hand-draw editor inside AnnotatorActivity under Robolectric. Each test gets a fresh
 * activity built from the same intent and its own temporary folder. The PaintView is fed synthetic
 * touch strokes. Results are read back as pixels of the live page bitmap or of the saved PNG, and
 * also through the activity's result, toasts, dialogs and the annotator_preference preferences.
 * Saving and autosave finish asynchronously, so the tests wait for them by polling with sleeps and
 * main-looper idling, bounded by a retry count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.zoho.reports.R;
import com.zoho.vtouch.annotator.AnnotatorActivity;
import com.zoho.vtouch.annotator.views.PaintView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The hand-draw editor as its host starts it: AnnotatorActivity with the editor's arguments. Real
 * pixels need the native graphics sandbox, where ZAApplication could not load the SQLCipher
 * stand-in's library a second time in this JVM; the editor needs nothing of it, so a plain
 * Application hosts it here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class HandDrawNoteFragmentTest {
    /**
     * Gives each test its own directory, so no saved note or picked photo carries over into
     * another test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private ActivityController<AnnotatorActivity> controller;
    private HandDrawNoteFragment editor;
    /**
     * The path handed to the editor as tempPath. Both the done action and autosave are expected to
     * write the PNG here.
     */
    private File output;

    @Before
    public void startEditor() {
        // Clears the static instance so a brush state left by an earlier test is not reused.
        BrushPreferences.instance = null;
        output = new File(folder.getRoot(), "note.png");
        Context app = RuntimeEnvironment.getApplication();
        // fileName and tempPath come back unchanged in the result intent, as the save test checks.
        // The colour extras are raw Color values.
        Intent intent = new Intent(app, AnnotatorActivity.class)
                .putExtra("fileName", "note.png")
                .putExtra("tempPath", output.getPath())
                .putExtra("attachmentCacheDirPath", app.getCacheDir().getPath())
                .putExtra("fileProviderAuthority", "com.zoho.reports.annotator.fileprovider")
                .putExtra("cancelIcon", android.R.drawable.ic_menu_close_clear_cancel)
                .putExtra("statusColorResource", Color.BLUE)
                .putExtra("anccentColorResource", Color.RED);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(AnnotatorActivity.class, intent).setup();
        // Runs the work posted during setup, so the editor fragment exists before the fragment
        // list is read.
        idle();
        // The editor is expected to be the activity's first fragment.
        editor = (HandDrawNoteFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
    }

    @After
    public void closeEditor() {
        // Shuts the activity down fully before the next test builds its own.
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Runs every task queued on the main looper now. Without this, posted work stays unrun in
        // Robolectric's paused looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger stroke across the page at height y. */
    private void stroke(float y) {
        PaintView view = editor.paintView;
        long t = SystemClock.uptimeMillis();
        // All events share one timestamp. The stroke goes down at x=20, moves through 40, 60 … 300
        // (14 moves) and goes up at 300, all at height y. The probe at x=160 therefore lies on the
        // line.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int x = 40; x <= 300; x += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, y, 0));
        idle();
    }

    /** Read whole, as BitmapFactory.decodeFile would need the JDK's file descriptor internals. */
    private static Bitmap decode(File file) throws Exception {
        byte[] bytes = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    private int pageColor(int x, int y) {
        // Reads the live page bitmap rather than the saved file.
        return editor.paintView.getBitmap().getPixel(x, y);
    }

    @Test
    public void drawnStrokeIsSavedAsPngAtTheGivenPath() throws Exception {
        // Draws at y=100, so the probe at (160,100) hits the line and the probe at (160,200) stays
        // on the background.
        stroke(100);
        shadowOf(controller.get()).clickMenuItem(R.id.done_menu);
        // Polls up to 100 times, 50 ms apart (about 5 s), idling the looper each round so work
        // posted back by the save can run and finish the activity.
        for (int n = 0; n < 100 && !controller.get().isFinishing(); n++) {
            Thread.sleep(50);
            idle();
        }
        ShadowActivity host = shadowOf(controller.get());
        assertEquals(Activity.RESULT_OK, host.getResultCode());
        assertEquals(output.getPath(), host.getResultIntent().getStringExtra("tempPath"));
        assertEquals("note.png", host.getResultIntent().getStringExtra("fileName"));
        Bitmap saved = decode(output);
        // The default tool draws black on a white page.
        assertEquals(Color.BLACK, saved.getPixel(160, 100));
        assertEquals(Color.WHITE, saved.getPixel(160, 200));
    }

    @Test
    public void chosenToolAndColourAreKeptAndDrawTheNextStroke() {
        BrushToolFragment toolbar = editor.brushToolFragment;
        // The first click selects the pencil. The second click on the already selected tool opens
        // its colour picker, as the assert below checks.
        toolbar.pencilButton.performClick();
        toolbar.pencilButton.performClick();
        idle();
        assertTrue(editor.isColorPickerVisible);
        // Colour swatches are tagged with their colour value, so the red swatch is found by its
        // tag.
        editor.colorView.findViewWithTag(Color.RED).performClick();
        editor.rootView.findViewById(R.id.sketch_note_color_picker_done_btn).performClick();
        idle();
        android.content.SharedPreferences prefs = controller.get().getSharedPreferences("annotator_preference", Context.MODE_PRIVATE);
        // The tool, its colour and the recent-colour list are all persisted once the picker is
        // closed with its done button.
        assertEquals(33, prefs.getInt("brushId", 0));
        assertEquals(Color.RED, prefs.getInt("pencilColor", 0));
        // recentColors is stored as a bracketed list string, here holding just the one colour
        // picked.
        assertEquals("[" + Color.RED + "]", prefs.getString("recentColors", null));
        stroke(100);
        assertEquals(Color.RED, pageColor(160, 100));
    }

    @Test
    public void undoTakesTheStrokeOffAndRedoPutsItBack() {
        BrushToolFragment toolbar = editor.brushToolFragment;
        stroke(100);
        // Undo is shown once there is a stroke to take back.
        assertEquals(View.VISIBLE, toolbar.undoButton.getVisibility());
        toolbar.undoButton.performClick();
        assertEquals(Color.WHITE, pageColor(160, 100));
        // Undoing the only stroke leaves the editor with no changes. Redo restores both the pixels
        // and hasChanges.
        assertFalse(editor.hasChanges);
        toolbar.redoButton.performClick();
        assertEquals(Color.BLACK, pageColor(160, 100));
        assertTrue(editor.hasChanges);
    }

    @Test
    public void photoChosenBecomesTheBackgroundUntilDeleted() throws Exception {
        File photo = folder.newFile("photo.png");
        // The photo is solid green, so the probe at (10,10) must read green once the photo becomes
        // the background.
        Bitmap green = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (OutputStream out = new FileOutputStream(photo)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BrushToolFragment toolbar = editor.brushToolFragment;
        toolbar.addCanvasButton.performClick();
        idle();
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Picks the item at position 1 of the add-canvas dialog, which is expected to open the
        // document picker.
        items.performItemClick(null, 1, 1);
        ShadowActivity host = shadowOf(controller.get());
        Intent picker = host.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.getAction());
        // Delivers the photo's file Uri back to the activity as the picker's result.
        host.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        idle();
        assertEquals(Color.GREEN, pageColor(10, 10));
        assertEquals(View.VISIBLE, toolbar.deleteCanvasButton.getVisibility());
        toolbar.deleteCanvasButton.performClick();
        idle();
        assertEquals(Color.WHITE, pageColor(10, 10));
        // Deleting the background brings back the white page and the add button.
        assertEquals(View.VISIBLE, toolbar.addCanvasButton.getVisibility());
    }

    @Test
    public void autosaveWritesTheDrawingWithinItsInterval() throws Exception {
        stroke(100);
        // Polls up to 140 times, 50 ms apart (about 7 s), for autosave to create the file, without
        // idling the looper. The extra 200 ms gives a file that has just appeared time to be fully
        // written before it is decoded.
        for (int n = 0; n < 140 && !output.exists(); n++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertTrue(output.exists());
        assertEquals(Color.BLACK, decode(output).getPixel(160, 100));
        // Unlike the done action, autosave writes the file without finishing the activity.
        assertFalse(controller.get().isFinishing());
    }

    @Test
    public void autosaveGoesOnAfterTheEditorIsLeftAndReturnedTo() throws Exception {
        // Leaves and returns to the activity before drawing, so autosave must still be scheduled
        // after a restart.
        controller.pause().stop().restart().resume();
        idle();
        stroke(100);
        for (int n = 0; n < 140 && !output.exists(); n++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        assertTrue(output.exists());
    }

    @Test
    public void eraseAllInTheEraserPickerClearsThePage() {
        BrushToolFragment toolbar = editor.brushToolFragment;
        stroke(100);
        // Two clicks on the eraser select it and then open its picker, where the erase-all option
        // is shown.
        toolbar.eraserButton.performClick();
        toolbar.eraserButton.performClick();
        idle();
        assertEquals(View.VISIBLE, editor.eraserAllText.getVisibility());
        editor.eraserAllText.performClick();
        idle();
        assertEquals(Color.WHITE, pageColor(160, 100));
    }

    @Test
    public void eraserWaitsForAStrokeThenErasesIt() {
        BrushToolFragment toolbar = editor.brushToolFragment;
        toolbar.eraserButton.performClick();
        // On an empty page the eraser is refused: a content_empty_message toast appears and the
        // pen stays selected.
        assertEquals(editor.getString(R.string.content_empty_message), ShadowToast.getTextOfLatestToast());
        assertEquals(toolbar.penButton, toolbar.selectedToolButton);
        stroke(100);
        toolbar.eraserButton.performClick();
        assertEquals(toolbar.eraserButton, toolbar.selectedToolButton);
        // With the eraser selected, a stroke over the same line erases it back to white.
        stroke(100);
        assertEquals(Color.WHITE, pageColor(160, 100));
    }

    @Test
    public void failedSaveKeepsTheEditorOpen() throws Exception {
        // Points tempPath into a directory that does not exist, so writing the PNG fails.
        editor.tempPath = new File(folder.getRoot(), "missing/note.png").getPath();
        stroke(100);
        shadowOf(controller.get()).clickMenuItem(R.id.done_menu);
        // Polls while the save is still in progress, up to 100 times, 50 ms apart.
        for (int n = 0; n < 100 && editor.isSaving; n++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(editor.getString(R.string.annotator_save_failed), ShadowToast.getTextOfLatestToast());
        // A failed save shows annotator_save_failed and leaves the activity running.
        assertFalse(controller.get().isFinishing());
    }
}
