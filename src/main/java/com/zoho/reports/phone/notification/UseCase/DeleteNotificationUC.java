package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;

import org.json.JSONObject;

/** Deletes a notification (its JSON as the server sent it) at the server. */
public class DeleteNotificationUC extends UseCase<DeleteNotificationUC.RequestValues, DeleteNotificationUC.ResponseValue> {
    private DataSource dataSource;

    public DeleteNotificationUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        JSONObject notification;

        public RequestValues(JSONObject notification) {
            this.notification = notification;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        dataSource.deleteNotification(requestValues.notification, new DataSource.StringCallBack() {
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
