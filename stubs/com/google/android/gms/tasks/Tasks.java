// Stand-in for Play services' Tasks.forException: a task already failed with the exception.
package com.google.android.gms.tasks;

public final class Tasks {
    public static Task forException(Exception exception) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(exception);
        return source.getTask();
    }
}
