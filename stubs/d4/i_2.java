// Stand-in for Google's event transport WorkInitializer: b is the event store, c the scheduler.
package d4;

import upload.UploadJob;

public final class i_2 {
    public final Object b;
    public final UploadJob.Scheduler c;

    public i_2(Object store, UploadJob.Scheduler scheduler) {
        this.b = store;
        this.c = scheduler;
    }
}
