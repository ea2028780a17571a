/*
 * execute stores the request and a wrapping callback on the use case, then queues its run on a
 * pool of three threads; the wrapper reposts each answer to the main looper. Further calls wait in
 * the pool's queue while three runs are busy.
 */
package com.zoho.reports.phone;

import android.os.Handler;
import android.os.Looper;

import com.zoho.reports.phone.domain.models.AppError;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs use cases on a small thread pool and hands their answers to the main thread, where the
 * callers update their views.
 */
public class UseCaseHandler {

    private static UseCaseHandler instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * synchronized keeps two first callers from building two handlers, each with its own pool.
     */
    public static synchronized UseCaseHandler getInstance() {
        if (instance == null) {
            instance = new UseCaseHandler();
        }
        return instance;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        useCase.setRequestValues(values);
        // The use case keeps these values and this callback until the next execute on the same
        // object replaces them.
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(final R response) {
                mainHandler.post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError(final AppError error) {
                mainHandler.post(() -> callback.onError(error));
            }
        });
        executor.execute(useCase::run);
    }
}
