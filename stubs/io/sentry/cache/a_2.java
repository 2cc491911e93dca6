// Stand-in for Sentry's PersistingOptionsObserver: r holds the options.
package io.sentry.cache;

import io.sentry.SentryOptions;

public final class a_2 {
    public final SentryOptions r;

    public a_2(SentryOptions options) {
        this.r = options;
    }
}
