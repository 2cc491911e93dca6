// Stand-in for the Kotlin standard library's MutableCollection.addAll(Iterable); here the elements come first, then the destination.
package collections;

import java.util.Collection;

public final class CollectionAdds {
    public static boolean addAll(Iterable elements, Collection destination) { return kotlin.collections.CollectionsKt.addAll(destination, elements); }
}
