package com.zoho.reports.phone.notification.UseCase;

import com.zoho.reports.phone.UseCase;
import com.zoho.reports.phone.data.DataSource;

/** Whether a workspace's views are stored, so it can open without a download. */
public class CheckIfDatabaseExist extends UseCase<CheckIfDatabaseExist.RequestValues, CheckIfDatabaseExist.ResponseValue> {
    private DataSource dataSource;

    public CheckIfDatabaseExist(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public static class RequestValues implements UseCase.RequestValues {
        String dbId;

        public RequestValues(String dbId) {
            this.dbId = dbId;
        }
    }

    public static class ResponseValue implements UseCase.ResponseValue {
        boolean exists;

        ResponseValue(boolean exists) {
            this.exists = exists;
        }

        public boolean databaseExist() {
            return exists;
        }
    }

    @Override
    protected void executeUseCase(RequestValues requestValues) {
        getUseCaseCallback().onSuccess(new ResponseValue(dataSource.isDatabaseViewsPresent(requestValues.dbId)));
    }
}
