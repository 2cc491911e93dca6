// Stand-in for Google's event transport Uploader, as the upload job with i, its client-metrics store.
package d4;

import upload.UploadJob;

public final class h_2 extends UploadJob {
    public final Object i;

    public h_2(UploadJob.Scheduler scheduler, Object store) {
        super(scheduler);
        this.i = store;
    }
}
