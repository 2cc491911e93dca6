// Stand-in for AndroidX Core's ContextCompat: the main-thread executor and the permission check.
package androidx.core.content;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Process;
import java.util.concurrent.Executor;

public final class ContextCompat {
    public static Executor getMainExecutor(Context context) {
        if (Build.VERSION.SDK_INT >= 28) return context.getMainExecutor();
        return new Handler(context.getMainLooper())::post;
    }

    /**
     * Lacks the library's handling of POST_NOTIFICATIONS below API 33, where it answers from
     * whether notifications are enabled.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
