// Stand-in for Sentry's AndroidThreadChecker: c tells whether this is the main thread.
package io.sentry.android.core.internal.util;

import android.os.Looper;

public final class AndroidThreadChecker {
    public boolean c() {
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
