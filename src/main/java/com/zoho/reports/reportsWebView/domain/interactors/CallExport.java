/*
 * Runs an export request on the interactor's executor. It builds a GET URL from the auth token,
 * view id and uppercased format, then saves the body to a file in the app's file directory. A
 * non-200 answer is read as UTF-8 text, parsed by ParseUtil and passed to onErrorExport. A 200
 * answer is written according to type, and onSuccessfullexport is then posted to the main thread.
 * Error callbacks, including those for thrown exceptions, are called directly on the worker
 * thread.
 */
package com.zoho.reports.reportsWebView.domain.interactors;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.phone.util.ParseUtil;
import com.zoho.reports.phone.util.UrlConstant;
import com.zoho.reports.reportsWebView.data.ViewsRepository;
import com.zoho.reports.reportsWebView.domain.AbstractInteractor;
import com.zoho.reports.reportsWebView.domain.executor.Executor;
import com.zoho.reports.reportsWebView.domain.executor.MainThread;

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

public class CallExport extends AbstractInteractor implements OnExportFinish {

    private ViewsRepository viewsRepository;
    private onExportfinishCallBack callback;
    private int responseCode;
    private HttpURLConnection urlConnection;
    private InputStream inputStream = null;
    /**
     * Set by whichever case matches the type. It stays null for a type other than 1 to 3, which
     * suppresses the success callback.
     */
    File export;
    /**
     * Used by case 1. Case 3 declares a local with the same name that shadows this field.
     */
    FileOutputStream fos = null;
    int type;
    private String format;
    private String viewId;
    /**
     * type picks how the body is stored. format is sent uppercased to the server but used as given
     * for the file extension.
     */
    public CallExport(Executor threadExecutor, MainThread mainThread, String format, ViewsRepository viewsRepository, String viewId, int type, onExportfinishCallBack callback) {
        super(threadExecutor, mainThread);
        this.format = format;
        this.viewsRepository = viewsRepository;
        this.viewId = viewId;
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void run() {
        try {
            // For example, viewId "42" and format "csv" produce a query ending
            // "&objId=42&exportType=CSV".
            URL url = new URL(UrlConstant.mproxyUrl + UrlConstant.ipreportsConstant + "/export?authtoken=" + AppUtil.instance.getAuthtoken() + "&objId=" + viewId
                    + "&exportType=" + format.toUpperCase());
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(60 * 1000);
            urlConnection.setReadTimeout(60 * 1000);
            responseCode = urlConnection.getResponseCode();
            // Every status other than 200 takes the error path, including other 2xx and redirect
            // codes.
            if(responseCode != 200) {
                inputStream = urlConnection.getErrorStream();
                // getErrorStream returns null when the error has no body. An empty stream makes
                // the read loop end at once, so error becomes an empty string.
                if (inputStream == null) inputStream = new ByteArrayInputStream(new byte[0]);
                String error = "";
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();
                String line = null;
                // readLine strips line breaks, so a multi-line error body is joined without
                // separators.
                while ((line = bufferedReader.readLine()) != null)
                    builder.append(line);
                error = builder.toString();
                bufferedReader.close();
                inputStreamReader.close();
                inputStream.close();
                urlConnection.disconnect();
                // Runs on the worker thread, not posted to the main thread like the success
                // callback.
                callback.onErrorExport(ParseUtil.instance.parseErrorResponse(error));
            } else {
                inputStream = urlConnection.getInputStream();

                switch (type) {
                    case 1 :
                        export = new File(AppGlobal.appGlobalInstance.getFileDirectory(), viewId + ".png");
                        try {
                            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                            // Throwing here sends an undecodable body past the inner catch, which
                            // handles only FileNotFoundException, to the outer catch, which
                            // reports an error. The finally block still closes any open file.
                            if (bitmap == null) throw new IOException("Export body could not be decoded as an image");
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            fos = new FileOutputStream(export);
                            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (fos != null) fos.close();
                        }
                        break;

                    case 2 :
                        // For example, viewId "42" and format "csv" give the file name 42.csv.
                        export = new File(AppGlobal.appGlobalInstance.getFileDirectory(), viewId + "." + format);
                        FileOutputStream fos1 = null;
                        try {
                            fos1 = new FileOutputStream(export);
                            // The body is copied in 1024-byte chunks. Only len bytes are written
                            // each time, because the last read is usually short.
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos1.write(buffer, 0, len);
                            }
                            inputStream.close();
                            fos1.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (fos1 != null) fos1.close();
                            throw e;
                        }
                        break;

                    case 3 :
                        export = new File(AppGlobal.appGlobalInstance.getFileDirectory(), viewId + "." + format);
                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(export);
                            byte[] buffer = new byte[1024];
                            int len = 0;
                            while ((len = inputStream.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                            }
                            inputStream.close();
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                            if (fos != null) fos.close();
                            throw e;
                        }
                }

                // The runnable reads export when it runs on the main thread, not when it is
                // posted.
                mMainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if(export != null)
                            callback.onSuccessfullexport(export, format);
                    }
                });
            }
            // In each case branch the stream was already closed, and closing it again has no
            // effect.
            inputStream.close();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            callback.onErrorExport(ParseUtil.instance.parseErrorResponse(""));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onErrorExport(ParseUtil.instance.parseErrorResponse(""));
        }
    }
}
