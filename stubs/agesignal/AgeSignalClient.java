// Stand-in for Play Age Signals' AgeSignalsManager: its service, and the signal check once access is granted.
package agesignal;

import android.content.Context;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AgeSignalClient {
    public final AgeSignalService service = new AgeSignalService();

    public AgeSignalClient(Context context) {
    }

    public Task checkAgeSignals(AgeSignalRequest request) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setResult(AgeSignalService.answer);
        return source.getTask();
    }
}
