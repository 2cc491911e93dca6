// Stand-in for AndroidX Core's ContextCompat.getMainExecutor.
package compat;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import java.util.concurrent.Executor;

public final class ContextExecutors {
    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT >= 28) return context.getMainExecutor();
        return new Handler(context.getMainLooper())::post;
    }
}
