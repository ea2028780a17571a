/*
 * Downloads an export on an AsyncTask background thread and reports through ExportCallback. It
 * requests the view's export with the auth token and uppercased format. A non-200 answer's body is
 * read as UTF-8, parsed by ParseUtil and passed to onError. A 200 answer is stored in the app's
 * files directory: type 1 is decoded and re-encoded as PNG, type 2 is copied byte for byte. Every
 * callback runs on the background thread inside doInBackground. The finally block closes the
 * stream and disconnects on every path.
 */
package com.zoho.reports.tasks;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.ParseUtil;
import com.zoho.reports.phone.util.UrlConstant;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public class ExportTask extends AsyncTask<Void, Void, Void> {

    private InputStream inputStream = null;
    private int responseCode;
    private HttpURLConnection urlConnection;
    private FileOutputStream fos = null;
    private String viewId;
    private String extension;
    private int type;
    private String format;
    private ExportCallback callback;
    File export;

    /**
     * type chooses the storage branch, and format is sent uppercased in the query.
     */
    public ExportTask(String viewId, String extension, int type, String format, ExportCallback callback) {
        this.viewId = viewId;
        this.extension = extension;
        this.type = type;
        this.format = format;
        this.callback = callback;
    }
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            URL url = new URL(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/export?authtoken=" + AppUtil.instance.getAuthtoken() + "&objId=" + viewId
            + "&exportType=" + format.toUpperCase());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(60 * 1000);
            urlConnection.setReadTimeout(60 * 1000);
            responseCode = urlConnection.getResponseCode();
            // Any status other than 200 is treated as an error, including other 2xx codes.
            if(responseCode != 200) {
                inputStream = urlConnection.getErrorStream();
                // Substitutes an empty stream when the error response has no body, so the read
                // loop ends at once.
                if (inputStream == null) inputStream = new ByteArrayInputStream(new byte[0]);
                String error = "";
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();
                String line = null;
                while ((line = bufferedReader.readLine()) != null)
                    builder.append(line);
                error = builder.toString();
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
                urlConnection.disconnect();
                // Called from doInBackground, so it runs off the UI thread.
                callback.onError(ParseUtil.instance.parseErrorResponse(error));
            } else {
                inputStream = urlConnection.getInputStream();

                switch (type) {
                    case 1 :
                        export = new File(AppGlobal.appGlobalInstance.getFilesDir(), viewId + ".png");
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                             fos = new FileOutputStream(export);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Rethrown so the outer catch reports the failure through onError. The
                            // finally block still closes the file.
                            throw e;
                        } finally {
                            if (fos != null) fos.close();
                        }
                        break;

                    case 2 :
                        // The name always ends in .pdf, whatever format was requested. For
                        // example, viewId "42" gives 42.pdf.
                        export = new File(AppGlobal.appGlobalInstance.getFilesDir(), viewId + ".pdf");
                        FileOutputStream fos1 = null;
                        try {
                            fos1 = new FileOutputStream(export);
                            // Copies in 1024-byte chunks, writing only the len bytes each read
                            // returned.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos1.write(buffer, 0, len);
                            }
                            inputStream.close();
                            fos1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            throw e;
                        } finally {
                            // On success fos1 has already been closed, and a repeated close has no
                            // effect.
                            if (fos1 != null) fos1.close();
                        }
                        break;
                }
                // Also reached when type is neither 1 nor 2, in which case export is still null.
                callback.onSuccessfullExport(export);
            }
            inputStream.close();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            // e.toString() gives the exception's class name followed by its message, if there is
            // one.
            callback.onError(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(e.toString());
        } finally {
            try {
                if (inputStream != null) inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (urlConnection != null) urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Implementations are called on the background thread and must switch threads themselves
     * before touching views.
     */
    public interface ExportCallback {
        void onSuccessfullExport(File file);
        void onError(String errorMsg);
    }
}
