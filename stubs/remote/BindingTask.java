// Stand-in for Play Core's remote task: kind 0 runs a request on the connected binding, kind 2 makes the
// age-signal access request to the service and completes the task source with its answer.
package remote;

import agesignal.AgeSignalRequest;
import agesignal.AgeSignalService;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BindingTask implements Runnable {
    private final Object target;
    private final TaskCompletionSource source;
    private final TaskCompletionSource failureSource;
    private final Object payload;
    private final int kind;

    public BindingTask(Object target, TaskCompletionSource source, TaskCompletionSource failureSource, Object payload, int kind) {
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
