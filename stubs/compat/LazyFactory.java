// Stand-in for the Kotlin standard library's lazy(initializer).
package compat;

import base.LazyValue;
import kotlin.jvm.functions.Function0;

public final class LazyFactory {
    public static LazyValue of(Function0 initializer) {
        return new LazyValue(kotlin.LazyKt.lazy(initializer));
    }
}
