/*
 * Reads the scribble file into a string off the main thread, then passes the text and the stored
 * binding to UiUpdateTask on the model's activity UI thread.
 */
package com.zoho.zanalytics;

import com.zoho.zanalytics.databinding.OtherDetailsLayoutBinding;

import java.io.FileNotFoundException;
import java.io.FileReader;

class FileLoadTask implements Runnable {
    final SupportModel model;
    final OtherDetailsLayoutBinding binding;

    FileLoadTask(SupportModel model, OtherDetailsLayoutBinding binding) {
        this.model = model;
        this.binding = binding;
    }

    @Override
    public void run() {
        StringBuilder stringBuilder = new StringBuilder();
        FileReader fileReader = null;
        try {
            fileReader = new FileReader(SupportUtils.getScribbleFile());
            int i;
            // Reads one char at a time. If opening or reading fails, the exception is logged and
            // whatever was read so far, possibly nothing, is still handed on.
            while ((i = fileReader.read()) != -1)
                stringBuilder.append((char) i);
        } catch (FileNotFoundException e) {
            Utils.logException(e);
        } catch (Exception e) {
            Utils.logException(e);
        } finally {
            if (fileReader != null) {
                try {
                    fileReader.close();
                } catch (Exception e) {
                    Utils.logException(e);
                }
            }
        }
        model.activity.runOnUiThread(new UiUpdateTask(this, stringBuilder));
    }

}
