/*
 * Asks the data source for the notification count and passes it to the use-case callback inside a
 * ResponseValue. When the white-label flag is set, it returns without calling either the data
 * source or the callback. A data-source error is reported as a success carrying a count of zero.
 */
package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;
import com.zoho.reports.whiteLabel.constants.WhiteLabelConstants;

public class FetchNotificationCountUC extends UseCase<FetchNotificationCountUC.RequestValues, FetchNotificationCountUC.ResponseValue> {
    private DataSource dataSource;

    public FetchNotificationCountUC(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {

    }

    public static class  ResponseValue implements UseCase.ResponseValue {
        int count;

        public ResponseValue(int count) {
            this.count = count;
        }

        public int postNotification() {
            return count;
        }
    }

    @Override
    protected void executeUseCase(final RequestValues requestValues) {
        // With isWhiteLabel true, neither onSuccess nor onError is called, so the caller gets no
        // result at all.
        if(!WhiteLabelConstants.isWhiteLabel) {
            dataSource.fetchNotificationCount(new DataSource.intCallBack() {
                @Override
                public void onSuccess(int count) {
                    getUseCaseCallback().onSuccess(new FetchNotificationCountUC.ResponseValue(count));
                }

                @Override
                public void onError(AppError e) {
                    getUseCaseCallback().onSuccess(new FetchNotificationCountUC.ResponseValue(0));
                }
            });
        }
    }
}
