package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.zoho.reports.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the editor's page (its picture and strokes) as a PNG to the path the host gave in
 * "tempPath", or to the cache under the file name when it gave none. AUTOSAVE only writes;
 * SAVE_AND_CLOSE then ends the host with RESULT_OK and the file's "tempPath" and "fileName" (the
 * name the drawing is saved under), or with a toast and the done item back when writing failed.
 */
public class SaveBitmapTask extends Thread {
    public static final int AUTOSAVE = 1;
    public static final int SAVE_AND_CLOSE = 2;
    private final HandDrawNoteFragment fragment;
    private final int mode;

    public SaveBitmapTask(HandDrawNoteFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        Activity host = fragment.hostActivity;
        String name = fragment.outputName != null ? fragment.outputName : fragment.fileName;
        File file = fragment.tempPath != null ? new File(fragment.tempPath) : new File(host.getCacheDir(), name);
        boolean saved;
        try (OutputStream out = new FileOutputStream(file)) {
            saved = fragment.paintView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
        }
        if (mode != SAVE_AND_CLOSE) {
            return;
        }
        final boolean written = saved;
        host.runOnUiThread(() -> {
            fragment.isSaving = false;
            if (written) {
                host.setResult(Activity.RESULT_OK, new Intent().putExtra("tempPath", file.getPath()).putExtra("fileName", name));
                host.finish();
            } else {
                Toast.makeText(host, R.string.annotator_save_failed, Toast.LENGTH_SHORT).show();
                host.invalidateOptionsMenu();
            }
        });
    }
}
