// Stand-in for Sentry's IScope (as its Scope class): the scope's session, transaction,
// breadcrumbs, replay id and screen.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.util.ArrayDeque;
import java.util.Queue;

public class IScope {
    public Session session;
    public ITransaction transaction;
    /**
     * Unbounded here; Sentry's scope keeps at most maxBreadcrumbs, dropping the oldest.
     */
    public final Queue<Object> breadcrumbs = new ArrayDeque<>();
    public SentryId replayId = SentryId.EMPTY_ID;
    public String screen;

    /** Hands the current transaction to the callback under the scope's lock. */
    public synchronized void withTransaction(IWithTransaction callback) {
        callback.accept(transaction);
    }

    public interface IWithTransaction {
        void accept(ITransaction transaction);
    }
}
