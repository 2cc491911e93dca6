// Stand-in for the Kotlin standard library's collection helpers (filterNotNull, plus, joinToString, setOf), as this code calls them.
package collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import kotlin.jvm.functions.Function1;

public final class ListHelper {
    public static List filterNotNull(Iterable elements) { return kotlin.collections.CollectionsKt.filterNotNull(elements); }

    public static ArrayList plus(Collection elements, Object element) {
        ArrayList result = new ArrayList(elements);
        result.add(element);
        return result;
    }

    /** joinToString with defaults: a null prefix/postfix is empty, a null transform is toString. */
    public static String joinToString(Iterable elements, String separator, String prefix, String postfix, Function1 transform, int defaultsMask) {
        return kotlin.collections.CollectionsKt.joinToString(elements, separator, prefix == null ? "" : prefix, postfix == null ? "" : postfix, -1, "...", transform);
    }

    /** An array as "[a, b]", each element formatted by transform. */
    public static String joinToString(Object[] elements, Function1 transform, int defaultsMask) {
        return kotlin.collections.ArraysKt.joinToString(elements, ", ", "[", "]", -1, "...", transform);
    }

    public static Set setOf(Object[] elements) { return kotlin.collections.SetsKt.setOf(elements); }
}
