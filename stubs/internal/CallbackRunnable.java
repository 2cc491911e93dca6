// Stand-in for Firebase's internal multi-kind runnable; kind 23 fetches the messaging token into a
// task source.
package internal;

import com.google.firebase.messaging.FirebaseMessaging;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallbackRunnable implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public CallbackRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 23: {
                TaskCompletionSource source = (TaskCompletionSource) second;
                try {
                    source.setResult(((FirebaseMessaging) first).blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
                break;
            }
            // Other kinds do nothing in this stub, while Firebase's class runs a task for each
            // kind.
            default:
                break;
        }
    }
}
