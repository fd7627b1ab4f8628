/*
 * No-op implementation of the task contract: call() returns null and both hooks do nothing, so a
 * subclass can override only the parts it needs.
 */
package com.vallano.criptoo.newdesign.utils.backgroundtask;

public class BaseBackgroundTask<R> implements BackgroundTaskCallable<R> {

    @Override
    public R call() throws Exception {
        return null;
    }

    @Override
    public void setUiForLoading() {

    }

    @Override
    public void setDataAfterLoading(R result) {

    }
}
