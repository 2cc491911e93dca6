// Stand-in for AndroidX DataStore's MutablePreferences: a key-value map that can be frozen.
package store;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Preferences {
    private final Map<PreferenceKey, Object> map;
    private final boolean frozen;

    public Preferences(Map<PreferenceKey, Object> map, boolean frozen) {
        this.map = map;
        this.frozen = frozen;
    }

    /** A snapshot of the entries, so a caller may edit while going through them. */
    public Map<PreferenceKey, Object> asMap() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(map));
    }

    public void set(PreferenceKey key, Object value) {
        if (frozen) throw new IllegalStateException("Preferences are frozen");
        map.put(key, value);
    }

    public void remove(PreferenceKey key) {
        if (frozen) throw new IllegalStateException("Preferences are frozen");
        map.remove(key);
    }
}
