// Stand-in for the Kotlin standard library's Iterable.minWithOrNull and Iterable.toList.
package collections;

import java.util.Comparator;
import java.util.List;

public final class CollectionHelper {
    /** The least element by the comparator (the first of equals), or null when there is none. */
    public static Object selectWith(Iterable elements, Comparator comparator) { return kotlin.collections.CollectionsKt.minWithOrNull(elements, comparator); }
    public static List toList(Iterable elements) { return kotlin.collections.CollectionsKt.toList(elements); }
}
