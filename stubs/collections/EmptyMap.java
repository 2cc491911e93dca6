// Stand-in for the Kotlin standard library's EmptyMap (what emptyMap() returns).
package collections;

import java.util.AbstractMap;
import java.util.Collections;
import java.util.Set;

public final class EmptyMap extends AbstractMap<Object, Object> {
    public static final EmptyMap INSTANCE = new EmptyMap();

    @Override public Set<Entry<Object, Object>> entrySet() { return Collections.emptySet(); }
}
