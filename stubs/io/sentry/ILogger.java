// Stand-in for Sentry's ILogger: p is log(level, message, throwable), x logs a message alone.
package io.sentry;

public interface ILogger {
    void p(SentryLevel level, String message, Throwable throwable);

    default void x(SentryLevel level, String message) {
        p(level, message, null);
    }

    default void log(SentryLevel level, String message, Throwable throwable) {
        p(level, message, throwable);
    }
}
