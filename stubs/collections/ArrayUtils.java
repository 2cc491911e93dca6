// Stand-in for the Kotlin standard library's listOfNotNull(vararg).
package collections;

import java.util.List;

public final class ArrayUtils {
    public static List listOfNotNull(Object[] elements) { return kotlin.collections.ArraysKt.filterNotNull(elements); }
}
