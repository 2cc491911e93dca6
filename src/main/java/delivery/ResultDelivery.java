// Answers a channel call on the main thread with a value worked out elsewhere.
package delivery;

import io.flutter.plugin.common.MethodChannel;

public final class ResultDelivery implements Runnable {
    public final MethodChannel.Result result;
    public final Object value;
    /**
     * Only labels the caller; run answers the same way for every kind.
     */
    public final int kind;

    public ResultDelivery(MethodChannel.Result result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    // Kind 1 answers an enrollment-key call with its value; kind 2 answers a pushed-store call with its status
    // ("written", "refused", "failed", whether a forget removed the files, or null).
    @Override
    public void run() {
        // The value is passed through unchanged, null included, on whatever thread posts this
        // task.
        result.success(value);
    }
}
