// Stand-in for Google's event transport Uploader: scheduler is its WorkScheduler, which schedules
// an upload of a transport's events (schedule; a is the same call under its shrunk name).
package upload;

import transport.TransportTarget;

public class UploadJob {
    public final Scheduler scheduler;

    public UploadJob(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public interface Scheduler {
        void schedule(TransportTarget target, int attemptNumber, boolean force);

        default void a(X3.j target, int attemptNumber, boolean force) {
            schedule(target, attemptNumber, force);
        }
    }
}
