package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONException;

import java.util.List;

/** The stored notifications, newest first, as display models. */
public class GetNotificationUC extends UseCase<GetNotificationUC.RequestValues, GetNotificationUC.ResponseValue> {
    private DataSource dataSource;

    public GetNotificationUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        /** The list is the stored one; callers always pass true. */
        boolean isLocal;

        public RequestValues(boolean isLocal) {
            this.isLocal = isLocal;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        List<NotificationViewModel> notifications;

        ResponseValue(List<NotificationViewModel> notifications) {
            this.notifications = notifications;
        }

        public List<NotificationViewModel> postNotification() {
            return notifications;
        }
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        try {
            getUseCaseCallback().onSuccess(new ResponseValue(ParserUtil.parseNotification(dataSource.getNotification())));
        } catch (JSONException | RuntimeException e) {
            getUseCaseCallback().onError(new AppError(0, e.getMessage()));
        }
    }
}
