/*
 * Extends Callable with a hook to run before the work starts and a hook that receives the result
 * once the work is done.
 */
package com.vallano.criptoo.newdesign.utils.backgroundtask;

import java.util.concurrent.Callable;

public interface BackgroundTaskCallable<R> extends Callable<R> {
    void setUiForLoading();
    void setDataAfterLoading(R result);
}
