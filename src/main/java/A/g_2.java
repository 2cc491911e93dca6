// A runnable over three values, chosen by kind (the app's own lambdas under an obfuscated name).
package A;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.functions.Function0;

public final class g_2 implements Runnable {
    public final Object a;
    public final Object b;
    public final Object c;
    public final int kind;

    public g_2(Object a, Object b, Object c, int kind) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 13: {
                // On DeviceKeyChannel's executor: runs the key task (a), then answers reply (c) on the main thread.
                Function0<?> task = (Function0<?>) a;
                MethodChannel.Result reply = (MethodChannel.Result) c;
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    Object value = task.invoke();
                    main.post(() -> reply.success(value));
                } catch (Throwable failure) {
                    main.post(() -> reply.error("device_key_failed", failure.getMessage(), failure.getClass().getSimpleName()));
                }
                break;
            }
            case 18: {
                // CameraX's stream-update cancel listener: a is the shared done flag, b the session
                // config, c the capture callback, removed unless the update already completed.
                if (!((java.util.concurrent.atomic.AtomicBoolean) a).get()) {
                    ((Q.G0_2) b).b.callbacks.remove(c);
                }
                break;
            }
        }
    }
}
