// Stand-in for Play Age Signals' service connection. It answers what the Play Store holds for the user, which
// the host's part sets in `answer`: an AgeSignalResult, or an Integer failure code; with nothing set the store
// offers no age signals (-1, API not available).
package agesignal;

import remote.RemoteBinding;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class AgeSignalService {
    public static volatile Object answer;
    public final RemoteBinding connection = new RemoteBinding();

    public boolean isReady() {
        return true;
    }

    public static Task failedTask(int code) {
        TaskCompletionSource source = new TaskCompletionSource();
        source.setException(new AgeSignalFailure(code));
        return source.getTask();
    }

    /** The remote access request: granted (answers the request) unless the store answers a failure. */
    public void requestAccess(AgeSignalRequest request, TaskCompletionSource source, TaskCompletionSource failureSource) {
        Object held = answer;
        if (held instanceof AgeSignalResult) {
            source.setResult(request);
        } else {
            failureSource.setException(new AgeSignalFailure(held == null ? -1 : (Integer) held));
        }
    }
}
