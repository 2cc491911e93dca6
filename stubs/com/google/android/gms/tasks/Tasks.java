// Stand-in for Play services' Tasks.forException: a task already failed with the exception.
package gms;

import tasks.PendingTask;
import tasks.TaskSource;

public final class TaskFactory {
    public static PendingTask forException(Exception exception) {
        TaskSource source = new TaskSource();
        source.setException(exception);
        return source.task;
    }
}
