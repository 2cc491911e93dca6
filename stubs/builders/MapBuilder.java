// Stand-in for the Kotlin standard library's kotlin.collections.builders.MapBuilder (the map buildMap fills).
package builders;

import java.util.LinkedHashMap;

public final class MapBuilder extends LinkedHashMap<Object, Object> {
}
