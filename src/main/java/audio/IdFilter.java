/*
 * Predicate that accepts an Entry only when it is a TypedEntry whose descriptor type equals
 * expectedType; every other entry gives false.
 */
package audio;

import kotlin.jvm.functions.Function1;

public final class IdFilter implements Function1 {
    public final int expectedType;

    public IdFilter(int expectedType) {
        this.expectedType = expectedType;
    }

    @Override
    public final Object invoke(Object obj) {
        Entry item = (Entry) obj;
        return item instanceof TypedEntry && ((TypedEntry) item).descriptor.type == this.expectedType;
    }
}
