// Stand-in for Play Core's remote task: kind 0 runs a request on the connected binding, kind 2 makes the
// age-signal access request to the service and completes the task source with its answer.
package remote;

import agesignal.AgeSignalRequest;
import agesignal.AgeSignalService;
import tasks.TaskSource;

public final class BindingTask implements Runnable {
    private final Object target;
    private final TaskSource source;
    private final TaskSource failureSource;
    private final Object payload;
    private final int kind;

    public BindingTask(Object target, TaskSource source, TaskSource failureSource, Object payload, int kind) {
        this.target = target;
        this.source = source;
        this.failureSource = failureSource;
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            ((Runnable) payload).run();
        } else {
            ((AgeSignalService) target).requestAccess((AgeSignalRequest) payload, source, failureSource);
        }
    }
}
