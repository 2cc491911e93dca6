// The clock that audio.ActivityTracker reads, in elapsed milliseconds (android.os.SystemClock); only kind 5 is used
// (the app's own lambdas under an obfuscated name).
package internal;

import android.os.SystemClock;
import kotlin.jvm.functions.Function0;

public final class TimeSource implements Function0<Object> {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        // elapsedRealtime counts from boot and keeps running in deep sleep, so differences between
        // readings are unaffected by wall-clock changes; the long is boxed as a Long.
        return SystemClock.elapsedRealtime();
    }
}
