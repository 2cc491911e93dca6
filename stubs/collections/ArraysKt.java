// Stand-in for the Kotlin standard library's Array.asList.
package collections;

import java.util.List;

public final class ArraysKt {
    public static List asList(Object[] elements) { return kotlin.collections.ArraysKt.asList(elements); }
}
