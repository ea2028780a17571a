package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;
import com.zoho.reports.phone.domain.models.AppError;

/** Downloads and stores a workspace's folders and views. */
public class FetchDatabaseView extends UseCase<FetchDatabaseView.RequestValues, FetchDatabaseView.ResponseValue> {
    private DataSource dataSource;

    public FetchDatabaseView(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        String dbId;

        public RequestValues(String dbId) {
            this.dbId = dbId;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        dataSource.fetchDatabaseView(requestValues.dbId, new DataSource.StringCallBack() {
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
