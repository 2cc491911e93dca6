// Stand-in for Sentry's SentryGestureListener: the transaction its last gesture started.
package io.sentry.android.core.internal.gestures;

import io.sentry.ITransaction;

public final class g_2 {
    public ITransaction activeTransaction;
}
