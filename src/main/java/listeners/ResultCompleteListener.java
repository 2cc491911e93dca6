/*
 * Bridges a Play services Task to a Flutter result: onComplete runs once the task settles and
 * replies once, with success carrying the task's value or an error built from its exception.
 */
package listeners;

import io.flutter.plugin.common.MethodChannel;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Answers the Dart side's "token" call once the token task completes: the token, or the error
 * "token_failed" with the failure's message.
 */
public final class ResultCompleteListener implements OnCompleteListener {
    public final MethodChannel.Result result;

    public ResultCompleteListener(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onComplete(Task task) {
        if (task.isSuccessful()) {
            result.success(task.getResult());
        } else {
            Exception error = task.getException();
            // getException is null for an unsuccessful task that was cancelled, so the message
            // falls back to null.
            result.error("token_failed", error != null ? error.getMessage() : null, null);
        }
    }
}
