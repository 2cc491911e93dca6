// Stand-in for Play services' Task: completes once with a result or an exception and hands it to the listeners
// added before or after, each on its executor.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class Task {
    private boolean complete;
    private Object result;
    private Exception exception;
    private final List<Runnable> waiting = new ArrayList<>();

    public Task addOnSuccessListener(Executor executor, OnSuccessListener listener) {
        return whenComplete(() -> {
            if (exception == null) executor.execute(() -> listener.onSuccess(result));
        });
    }

    public Task addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(() -> {
            if (exception != null) executor.execute(() -> listener.onFailure(exception));
        });
    }

    public Task addOnCompleteListener(OnCompleteListener listener) {
        return whenComplete(() -> TaskExecutors.MAIN_THREAD.execute(() -> listener.onComplete(this)));
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Returns the stored value in every state, unlike Play services, which throws
     * IllegalStateException before completion and RuntimeExecutionException when the task failed.
     */
    public synchronized Object getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }

    private Task whenComplete(Runnable action) {
        synchronized (this) {
            if (!complete) {
                waiting.add(action);
                return this;
            }
        }
        action.run();
        return this;
    }

    void complete(Object value, Exception error) {
        synchronized (this) {
            result = value;
            exception = error;
            complete = true;
        }
        for (Runnable action : waiting) action.run();
        waiting.clear();
    }
}
