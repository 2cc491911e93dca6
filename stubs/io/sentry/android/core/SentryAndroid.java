// Stand-in for Sentry's SentryAndroid: b is its scope callback that notes a started session.
package io.sentry.android.core;

import io.sentry.IScope;
import io.sentry.Session;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SentryAndroid {
    public static void b(AtomicBoolean sessionStarted, IScope scope) {
        Session session = scope.session;
        if (session != null && session.r != null) {
            sessionStarted.set(true);
        }
    }
}
