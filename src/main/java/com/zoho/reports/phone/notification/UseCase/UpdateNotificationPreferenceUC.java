package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;

import java.util.Map;

/** Sends the whole notification preference map to the server. */
public class UpdateNotificationPreferenceUC extends UseCase<UpdateNotificationPreferenceUC.RequestValues, UpdateNotificationPreferenceUC.ResponseValue> {
    private DataSource dataSource;

    public UpdateNotificationPreferenceUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        Map<String, Boolean> preferences;

        public RequestValues(Map<String, Boolean> preferences) {
            this.preferences = preferences;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        dataSource.updateNotificationPreference(requestValues.preferences, new DataSource.StringCallBack() {
            @Override
            public void onSuccess(String response) {
                getUseCaseCallback().onSuccess(new ResponseValue());
            }

            @Override
            public void onError(AppError error) {
                getUseCaseCallback().onError(error);
            }
        });
    }
}
