package listeners;

import io.flutter.plugin.common.a_2;

import tasks.PendingTask;

/**
 * Answers the Dart side's "token" call once the token task completes: the token, or the error
 * "token_failed" with the failure's message.
 */
public final class ResultCompleteListener {
    public final a_2 result;

    public ResultCompleteListener(a_2 result) {
        this.result = result;
    }

    public void onComplete(PendingTask task) {
        if (task.isSuccessful()) {
            result.b(task.getResult());
        } else {
            Exception error = task.getException();
            result.c("token_failed", error != null ? error.getMessage() : null, null);
        }
    }
}
