/*
 * Downloads an export over HTTP GET on a background thread and, when the server answers 200 and
 * the type is 1, decodes the body as an image and saves it as a PNG named after the view id in the
 * app's files directory. A non-200 answer only keeps the error stream so that it can be closed
 * later. The connection, stream and output file live in fields, so onPostExecute can close the
 * stream on the UI thread after doInBackground returns. No result or error is passed back to the
 * caller.
 */
package com.zoho.reports.reportsWebView.domain;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zoho.reports.phone.AppGlobal;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ExportTask extends AsyncTask<Void, Void, Void> {

    private String url;
    private int type;
    private String format;
    /**
     * Shared by doInBackground and onPostExecute. It stays null if the request fails before a
     * stream is obtained.
     */
    private InputStream inputStream = null;
    private FileOutputStream fos;
    private File export;
    private String viewId;
    private String exportUrl;
    private HttpURLConnection urlConnection;
    private int responseCode;

    /**
     * Only type 1 leads to a file being written. Any other type just opens the success stream.
     */
    public ExportTask(String url, int type, String format, String viewId) {
        this.url = url;
        this.type = type;
        this.format = format;
        this.viewId = viewId;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            // 60000 ms is a 60-second connect timeout, and the same for reads.
            urlConnection.setConnectTimeout(60000);
            urlConnection.setReadTimeout(60000);
            // The request is sent here and blocks until a status arrives or a timeout throws.
            responseCode = urlConnection.getResponseCode();
            if(responseCode == 200) {
                inputStream = urlConnection.getInputStream();
                if(type == 1) {
                    export = new File(AppGlobal.appGlobalInstance.getFilesDir(), viewId + ".png");
                    // Returns null when the body cannot be decoded as an image. In that case no
                    // file is written, although export already names the target path.
                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                    if(bitmap != null) {
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        fos = new FileOutputStream(export);
                        // PNG is lossless, so the quality value 90 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        fos.close();
                    }
                }
            } else {
                // May be null when the error response has no body. It is kept only so
                // onPostExecute can close it.
                inputStream = urlConnection.getErrorStream();
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the file if compress throws. After the normal close a second close has no
            // effect.
            if(fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        try {
            if(inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        super.onPostExecute(aVoid);
    }
}
