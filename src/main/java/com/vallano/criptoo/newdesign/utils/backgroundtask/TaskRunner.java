/*
 * Runs a task in three steps. The pre-work hook runs on the caller's thread, call() runs on a
 * pooled background thread, and the result hook runs on the main thread through a Handler bound to
 * the main Looper. RunnableTask does the background step and posts a RunnableTaskForHandler that
 * carries the result. If call() throws, the message is logged and the result hook is never called.
 */
package com.vallano.criptoo.newdesign.utils.backgroundtask;

import android.os.Handler;
import android.os.Looper;

import com.vallano.criptoo.utils.Print;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class TaskRunner {
    private static final String TAG = TaskRunner.class.getSimpleName();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A cached pool reuses idle threads and creates new ones when none are free, so concurrent
     * tasks do not wait behind each other; each TaskRunner owns its own pool.
     */
    private final Executor executor = Executors.newCachedThreadPool();

    public <R> void executeAsync(BackgroundTaskCallable<R> callable) {
        try {
            // Runs synchronously before submission; if it throws, the exception is logged and the
            // task is never submitted.
            callable.setUiForLoading();
            executor.execute(new RunnableTask<>(handler, callable));
        } catch (Exception e) {
            Print.log(TAG, e.getLocalizedMessage());
        }
    }

    public static class RunnableTaskForHandler<R> implements Runnable {
        private BackgroundTaskCallable<R> callable;
        private R result;

        public RunnableTaskForHandler(BackgroundTaskCallable<R> callable, R result) {
            this.callable = callable;
            this.result = result;
        }

        @Override
        public void run() {
            callable.setDataAfterLoading(result);
        }
    }


    public static class RunnableTask<R> implements Runnable {
        private final Handler handler;
        private final BackgroundTaskCallable<R> callable;

        public RunnableTask(Handler handler, BackgroundTaskCallable<R> callable) {
            this.handler = handler;
            this.callable = callable;
        }

        @Override
        public void run() {
            try {
                final R result = this.callable.call();
                // Posting to the main-looper handler moves delivery of the result onto the main
                // thread, whatever thread call() ran on.
                handler.post(new RunnableTaskForHandler<>(callable, result));
            } catch (Exception e) {
                Print.log(TAG, e.getLocalizedMessage());
            }
        }
    }
}
