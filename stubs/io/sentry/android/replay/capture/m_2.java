// Stand-in for Sentry's replay capture strategy: b() is the current replay id, a the options, e
// the executor for its background work, m its persisted "screen at start" property.
package io.sentry.android.replay.capture;

import io.sentry.SentryOptions;
import io.sentry.protocol.SentryId;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function2;

public class m_2 {
    public final SentryOptions a;
    public final ExecutorService e;
    public final Screen m;
    public SentryId replayId;

    public m_2(SentryOptions options, ExecutorService executor, SentryId replayId, Function2<Object, Object, Object> onScreenChange) {
        this.a = options;
        this.e = executor;
        this.replayId = replayId;
        this.m = new Screen(this, onScreenChange);
    }

    public SentryId b() {
        return replayId;
    }

    /** b holds the value, c the owning strategy, d the change callback (old value, new value). */
    public static final class Screen {
        public final AtomicReference<String> b = new AtomicReference<>();
        public final m_2 c;
        public final Function2<Object, Object, Object> d;

        Screen(m_2 owner, Function2<Object, Object, Object> onChange) {
            this.c = owner;
            this.d = onChange;
        }
    }
}
