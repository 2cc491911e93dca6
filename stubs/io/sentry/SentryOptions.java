// Stand-in for Sentry's SentryOptions, with the options this code reads.
package io.sentry;

import android.util.Log;

import io.sentry.android.core.internal.util.AndroidThreadChecker;

public class SentryOptions {
    /**
     * Always prints; Sentry's default logger logs nothing unless debug is on.
     */
    public ILogger logger = (level, message, throwable) ->
            Log.println(level == SentryLevel.ERROR ? Log.ERROR : Log.INFO, "Sentry", throwable == null ? message : message + "\n" + Log.getStackTraceString(throwable));
    public int maxBreadcrumbs = 100;
    /** Where the scope cache lives; null keeps nothing on disk. */
    public String cacheDirPath;
    public Object serializer;
    public AndroidThreadChecker threadChecker = new AndroidThreadChecker();
}
