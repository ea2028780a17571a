/*
 * Loads a contact photo as a Bitmap and hands it to the use-case callback, choosing the source by
 * request type. Only app mode 1 is served, and any other mode gets an error at once. For type 1, a
 * cached PNG named after zuId in the app's file directory is decoded if it exists; otherwise the
 * data source fetches the photo. For every other type, zuId is opened as a URL and the stream is
 * decoded in place.
 */
package com.zoho.reports.phone.notification.UseCase;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zoho.reports.phone.AppGlobal;
import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.util.AppUtil;
import com.zoho.reports.utils.JAnalyticsUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class FetchSingleContactUC extends UseCase<FetchSingleContactUC.RequestValues, FetchSingleContactUC.ResponseValue>{

    private DataSource dataSource;

    public FetchSingleContactUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues{
        /**
         * When type is 1, this is the cache file name and the data-source key; for any other type
         * it is opened directly as a URL.
         */
        String zuId;

        int type;

        public RequestValues(String zuId ,int type) {

            this.zuId = zuId;
            this.type = type;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue{


        Bitmap contactPhoto;



        ResponseValue(Bitmap contactPhoto){
            this.contactPhoto = contactPhoto;
        }

        public Bitmap postPhoto(){
            return contactPhoto;
        }
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        if (AppUtil.instance.appMode() == 1){
            File file = new File(AppGlobal.appGlobalInstance.getFileDirectory(), requestValues.zuId + ".png");
            // The cache is read only for type 1. A different type goes to the URL branch even when
            // a file named after zuId exists.
            if (file.exists() && requestValues.type == 1) {
                ResponseValue responseValue = new ResponseValue(BitmapFactory.decodeFile(file.getAbsolutePath()));
                getUseCaseCallback().onSuccess(responseValue);
            } else if (requestValues.type == 1){
                dataSource.fetchContactPhotoAsBitMap(requestValues.zuId, new DataSource.BitmapCallBack() {
                    @Override
                    public void success(Bitmap bitmap) {
                        getUseCaseCallback().onSuccess(new ResponseValue(bitmap));
                    }

                    @Override
                    public void error() {
                        getUseCaseCallback().onError(new AppError(0,""));
                    }
                });
            }else {
                try {
                    // Connects and reads synchronously on the calling thread, so this branch must
                    // not run on Android's main thread. A zuId that is not a valid URL throws
                    // MalformedURLException, an IOException, and ends in the catch below.
                    InputStream inputStream = new URL(requestValues.zuId).openConnection().getInputStream();
                    Bitmap bitmap;
                    try {
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                    }
                    getUseCaseCallback().onSuccess(new ResponseValue(bitmap));
                } catch (IOException e) {
                    getUseCaseCallback().onError(new AppError(0,""));
                    JAnalyticsUtil.setNotFatalException(e);
                }
            }
        } else {
            getUseCaseCallback().onError(new AppError(0,""));
        }
    }
}
