// Stand-in for Play services' TaskCompletionSource: the side that completes its task.
package com.google.android.gms.tasks;

public final class TaskCompletionSource {
    private final Task task = new Task();

    public Task getTask() {
        return task;
    }

    /**
     * A second completion overwrites the first here, while Play services throws
     * IllegalStateException.
     */
    public void setResult(Object value) {
        task.complete(value, null);
    }

    public void setException(Exception error) {
        task.complete(null, error);
    }
}
