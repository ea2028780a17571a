package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONException;

/** Reads the server's notification preferences and saves them (AppUtil.getNotificationPreference). */
public class FetchNotificationPreferenceUC extends UseCase<FetchNotificationPreferenceUC.RequestValues, FetchNotificationPreferenceUC.ResponseValue> {
    private DataSource dataSource;

    public FetchNotificationPreferenceUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        /** The preferences are the stored ones; the settings screen passes false, asking the server. */
        boolean isLocal;

        public RequestValues(boolean isLocal) {
            this.isLocal = isLocal;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        dataSource.fetchNotificationPreference(new DataSource.StringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Saves the preferences; the answer holds no notifications.
                    ParserUtil.parseNotificationToInsert(response);
                    getUseCaseCallback().onSuccess(new ResponseValue());
                } catch (JSONException | RuntimeException e) {
                    getUseCaseCallback().onError(new AppError(0, e.getMessage()));
                }
            }

            @Override
            public void onError(AppError error) {
                getUseCaseCallback().onError(error);
            }
        });
    }
}
