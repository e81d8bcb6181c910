/*
 * Runs each task once. execute moves the task from PENDING to RUNNING, calls onPreExecute, hands
 * doInBackground to a shared thread pool and posts the result back to the main looper. The
 * cancelled flag is read only when the result arrives on the main thread, and picks between
 * onCancelled and onPostExecute. The status becomes FINISHED after that callback returns.
 */
package com.fennolor.art.studio.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's own small AsyncTask: onPreExecute on the calling thread, doInBackground on a
 * background thread, then onPostExecute, or onCancelled after a cancel, on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> {

    public enum TaskStatus {
        PENDING, RUNNING, FINISHED
    }

    /**
     * Shared by all tasks; a cached pool starts a new thread whenever none is idle, so tasks run
     * side by side.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile TaskStatus status = TaskStatus.PENDING;
    private volatile boolean cancelled;

    public final TaskStatus getStatus() {
        return status;
    }

    /** Marks the task cancelled; a running doInBackground is left to notice it. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        // Also works before execute: the task still runs, and its result then goes to onCancelled.
        // Returns false only once a result has been delivered.
        cancelled = true;
        return status != TaskStatus.FINISHED;
    }

    @SafeVarargs
    public final BaseAsyncTask<Params, Progress, Result> execute(final Params... params) {
        if (status != TaskStatus.PENDING) {
            throw new IllegalStateException("A task can be executed only once");
        }
        status = TaskStatus.RUNNING;
        onPreExecute();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // An exception thrown here ends the pool thread's run before the post, so neither
                // callback runs and the status stays RUNNING.
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelled) {
                            onCancelled(result);
                        } else {
                            onPostExecute(result);
                        }
                        status = TaskStatus.FINISHED;
                    }
                });
            }
        });
        return this;
    }

    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    protected void onCancelled(Result result) {
    }
}
