// Stand-in for Sentry's LifecycleWatcher: r is when the last session was updated (0 before).
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicLong;

public final class e0_2 {
    public final AtomicLong r = new AtomicLong();
}
