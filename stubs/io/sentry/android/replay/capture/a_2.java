// Stand-in for Sentry's property-change task: hands the old and new values to the callback. The
// kind is accepted and not used.
package io.sentry.android.replay.capture;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class a_2 implements Function0<Unit> {
    private final Object previous;
    private final Object current;
    private final Function2<Object, Object, Object> onChange;

    public a_2(Object previous, Object current, Function2<Object, Object, Object> onChange, int kind) {
        this.previous = previous;
        this.current = current;
        this.onChange = onChange;
    }

    @Override
    public Unit invoke() {
        onChange.invoke(previous, current);
        return Unit.INSTANCE;
    }
}
