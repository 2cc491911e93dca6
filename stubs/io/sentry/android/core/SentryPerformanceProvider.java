// Stand-in for Sentry's SentryPerformanceProvider: w is the uptime at which it was loaded.
package io.sentry.android.core;

import android.os.SystemClock;

public final class SentryPerformanceProvider {
    public static final long w = SystemClock.uptimeMillis();
}
