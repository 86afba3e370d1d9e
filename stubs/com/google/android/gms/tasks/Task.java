// Stand-in for the Play services Task: the result of work that completes once, with a value or
// an exception. Completion listeners run on the main thread, posted when the task completes, or
// posted at once when added to a completed task.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class Task<T> {
    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** A task that completes later on the main thread with work's answer, as a network call would. */
    public static <T> Task<T> later(Supplier<T> work) {
        Task<T> task = new Task<>();
        new Handler(Looper.getMainLooper()).post(() -> task.setResult(work.get()));
        return task;
    }

    synchronized void setResult(T value) {
        result = value;
        finish();
    }

    synchronized void setException(Exception e) {
        exception = e;
        finish();
    }

    private void finish() {
        complete = true;
        listeners.forEach(this::deliver);
        listeners.clear();
    }

    private void deliver(OnCompleteListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Throws IllegalStateException before completion, and wraps the exception of a failed task.
     */
    public synchronized T getResult() {
        if (!complete) {
            throw new IllegalStateException("Task is not yet complete");
        }
        if (exception != null) {
            // A plain RuntimeException here; the real Task throws RuntimeExecutionException, which
            // wraps the cause.
            throw new RuntimeException(exception);
        }
        return result;
    }

    public synchronized Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) deliver(listener); else listeners.add(listener);
        return this;
    }

    // Activity-scoped: not delivered once the activity is destroyed.
    public Task<T> addOnCompleteListener(Activity activity, OnCompleteListener<T> listener) {
        // The real version drops the listener when the activity stops; here only a destroyed
        // activity blocks delivery, so a stopped one still hears it.
        return addOnCompleteListener(task -> {
            if (!activity.isDestroyed()) listener.onComplete(task);
        });
    }
}
