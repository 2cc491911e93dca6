// Stand-in for Play Age Signals' AgeSignalsManager: its service, and the signal check once access is granted.
package agesignal;

import android.content.Context;
import tasks.PendingTask;
import tasks.TaskSource;

public final class AgeSignalClient {
    public final AgeSignalService service = new AgeSignalService();

    public AgeSignalClient(Context context) {
    }

    public PendingTask checkAgeSignals(AgeSignalRequest request) {
        TaskSource source = new TaskSource();
        source.setResult(AgeSignalService.answer);
        return source.task;
    }
}
