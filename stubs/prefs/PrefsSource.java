// Stand-in for AndroidX DataStore's SharedPreferences migration source: the SharedPreferences and
// the keys to migrate (null: all of them).
package prefs;

import android.content.SharedPreferences;
import java.util.Set;

public final class PrefsSource {
    public final SharedPreferences prefs;
    public final Set<String> keys;

    public PrefsSource(SharedPreferences prefs, Set<String> keys) {
        this.prefs = prefs;
        this.keys = keys;
    }
}
