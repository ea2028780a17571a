package com.zoho.reports.phone;

import com.zoho.reports.phone.domain.models.AppError;

/**
 * One request of the older screens: UseCaseHandler runs executeUseCase off the main thread, and the
 * use case answers through getUseCaseCallback(), which reaches the caller on the main thread.
 */
public abstract class UseCase<Q extends UseCase.RequestValues, P extends UseCase.ResponseValue> {

    private Q requestValues;
    private UseCaseCallback<P> useCaseCallback;

    void setRequestValues(Q requestValues) {
        this.requestValues = requestValues;
    }

    void setUseCaseCallback(UseCaseCallback<P> useCaseCallback) {
        this.useCaseCallback = useCaseCallback;
    }

    public UseCaseCallback<P> getUseCaseCallback() {
        return useCaseCallback;
    }

    void run() {
        executeUseCase(requestValues);
    }

    protected abstract void executeUseCase(Q requestValues);

    /** What a use case is asked. */
    public interface RequestValues {
    }

    /** What a use case answers. */
    public interface ResponseValue {
    }

    public interface UseCaseCallback<R> {
        void onSuccess(R response);

        void onError(AppError error);
    }
}
