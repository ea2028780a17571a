package com.zoho.reports.reportsWebView.domain;

import com.zoho.reports.reportsWebView.domain.executor.Executor;
import com.zoho.reports.reportsWebView.domain.executor.MainThread;

/**
 * One use case of the report screen: execute hands it to the executor, which calls run off the
 * main thread; run posts its results through mMainThread.
 */
public abstract class AbstractInteractor {
    protected Executor mThreadExecutor;
    protected MainThread mMainThread;

    public AbstractInteractor(Executor threadExecutor, MainThread mainThread) {
        mThreadExecutor = threadExecutor;
        mMainThread = mainThread;
    }

    public abstract void run();

    public void execute() {
        mThreadExecutor.execute(this);
    }
}
