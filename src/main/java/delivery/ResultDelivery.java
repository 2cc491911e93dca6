// Answers a channel call on the main thread with a value worked out elsewhere.
package delivery;

import io.flutter.plugin.common.a_2;

public final class ResultDelivery implements Runnable {
    public final a_2 result;
    public final Object value;
    public final int kind;

    public ResultDelivery(a_2 result, Object value, int kind) {
        this.result = result;
        this.value = value;
        this.kind = kind;
    }

    // Kind 1 answers an enrollment-key call with its value; kind 2 answers a pushed-store call with its status
    // ("written", "refused", "failed", whether a forget removed the files, or null).
    @Override
    public void run() {
        result.b(value);
    }
}
