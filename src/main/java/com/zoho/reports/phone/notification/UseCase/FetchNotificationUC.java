package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.phone.notification.ViewModel.NotificationViewModel;
import com.zoho.reports.phone.util.CursorUtil;
import com.zoho.reports.utils.ParserUtil;

import org.json.JSONException;

import java.util.List;

/**
 * The server's notifications as display models. Reading them also saves the server's notification
 * preferences; with toInsert they replace the stored notifications.
 */
public class FetchNotificationUC extends UseCase<FetchNotificationUC.RequestValues, FetchNotificationUC.ResponseValue> {
    private DataSource dataSource;

    public FetchNotificationUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        boolean toInsert;

        public RequestValues(boolean toInsert) {
            this.toInsert = toInsert;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        List<NotificationViewModel> notifications;
        /** Whether the list is the stored one rather than the server's; the list rows show unread dots only when false. */
        public boolean isLocal;

        ResponseValue(List<NotificationViewModel> notifications, boolean isLocal) {
            this.notifications = notifications;
            this.isLocal = isLocal;
        }

        public List<NotificationViewModel> postNotification() {
            return notifications;
        }
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        dataSource.fetchNotification(new DataSource.StringCallBack() {
            @Override
            public void onSuccess(String response) {
                try {
                    List<NotificationViewModel> notifications = ParserUtil.parseNotificationToInsert(response);
                    if (requestValues.toInsert) {
                        CursorUtil.instance.insertNotifications(notifications);
                    }
                    getUseCaseCallback().onSuccess(new ResponseValue(ParserUtil.parseNotification(notifications), false));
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
