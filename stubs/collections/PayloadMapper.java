// Stand-in for the Kotlin standard library's map builders (mapOf, mutableMapOf, buildMap), taking pairs.KeyValue pairs.
package collections;

import builders.MapBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import pairs.KeyValue;

public final class PayloadMapper {
    public static Map mutableMapOf(KeyValue... pairs) {
        LinkedHashMap map = new LinkedHashMap();
        for (KeyValue pair : pairs) map.put(pair.first, pair.second);
        return map;
    }

    public static Map mapOf(KeyValue... pairs) { return mutableMapOf(pairs); }

    public static MapBuilder createMapBuilder() { return new MapBuilder(); }

    public static Map build(MapBuilder builder) { return builder; }
}
