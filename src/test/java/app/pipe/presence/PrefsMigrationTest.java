/*
 * Tests PrefsMigration, which copies selected entries of a SharedPreferences file into a
 * Preferences state, and its onError hook, which forwards failures to a PipePresence. The migrate
 * helper wraps the legacy preferences in a PrefsSource and copies the existing entries into a
 * fresh Preferences. It then runs the migration through the shared run helper, which supplies the
 * continuation, and returns the resulting map so each test can compare whole maps.
 */
package app.pipe.presence;

import static app.camera.core.CameraPiecesTest.run;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;
import java.lang.reflect.Proxy;
import java.util.*;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import pipe.PipePresence;
import prefs.PrefsSource;
import store.PreferenceKey;
import store.Preferences;

/** Merging SharedPreferences into Preferences, and onError. */
@RunWith(RobolectricTestRunner.class)
public class PrefsMigrationTest {
    private static Object migrate(SharedPreferences prefs, Set<String> keys, Map<PreferenceKey, Object> existing) throws Exception {
        PrefsSource source = new PrefsSource(prefs, keys);
        Preferences state = new Preferences(new HashMap<>(existing), true);
        // run passes the lambda a continuation c; the result is cast to Preferences and flattened
        // with asMap so it compares equal to a Map keyed by PreferenceKey.
        return ((Preferences) run((s, c) -> PrefsMigration.INSTANCE.invoke(source, state, c))).asMap();
    }

    private static PreferenceKey key(String name) {
        return new PreferenceKey(name);
    }

    @Test
    public void migratesTheChosenKeysAndKeepsExistingOnes() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("legacy", Context.MODE_PRIVATE);
        prefs.edit().putBoolean("flag", true).putFloat("ratio", 0.5f).putInt("count", 3).putLong("seen", 9L)
                .putString("name", "new").putStringSet("tags", Set.of("a")).putString("other", "x").commit();
        // "name" stays "old" because an entry already in the state wins over the legacy "new", and
        // "other" is absent because it is not in the chosen key set.
        assertEquals(Map.of(key("name"), "old", key("flag"), true, key("ratio"), 0.5f, key("count"), 3, key("seen"), 9L, key("tags"), Set.of("a")),
                migrate(prefs, Set.of("flag", "ratio", "count", "seen", "name", "tags"), Map.of(key("name"), "old")));
    }

    @Test
    public void unknownTypesAreDropped() throws Exception {
        Map<String, Object> all = Map.of("ratio", 1.5d, "name", "v");
        // The proxy answers every SharedPreferences call with the same map, so getAll yields a
        // double, a type the migration drops, and a string that it keeps; with keys null the
        // string still gets through.
        SharedPreferences prefs = (SharedPreferences) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {SharedPreferences.class}, (proxy, method, args) -> all);
        assertEquals(Map.of(key("name"), "v"), migrate(prefs, null, Map.of()));
    }

    @Test
    public void errorsReachThePresenceOnlyWhileMonitoring() throws Exception {
        PipePresence presence = new PipePresence();
        // While monitoring is still false, this failure is swallowed and never reaches reported.
        run((s, c) -> PrefsMigration.INSTANCE.onError(presence, new IllegalStateException("ignored"), c));
        ((AtomicBoolean) presence.monitoring).set(true);
        IllegalStateException failure = new IllegalStateException("reported");
        run((s, c) -> PrefsMigration.INSTANCE.onError(presence, failure, c));
        // Only the failure raised after monitoring was set is recorded.
        assertEquals(List.of(failure), presence.reported);
    }
}
