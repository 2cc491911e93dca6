// Stand-in for AndroidX DataStore's PreferencesKeys: typed key constructors.
package common;

import store.PreferenceKey;

public final class PreferencesKeys {
    /**
     * Each key keeps only its name, so the value type the method names is not recorded, unlike
     * DataStore's typed keys.
     */
    public static PreferenceKey booleanKey(String name) {
        return new PreferenceKey(name);
    }

    public static PreferenceKey longKey(String name) {
        return new PreferenceKey(name);
    }

    public static PreferenceKey stringKey(String name) {
        return new PreferenceKey(name);
    }

    public static PreferenceKey stringSetKey(String name) {
        return new PreferenceKey(name);
    }
}
