// Stand-in for the Kotlin standard library's Iterable.collectionSizeOrDefault.
package collections;

import java.util.Collection;

public final class CollectionSizes {
    public static int collectionSizeOrDefault(Iterable elements, int fallback) { return elements instanceof Collection ? ((Collection) elements).size() : fallback; }
}
