package app.pipe.presence

import android.util.Log
import common.PreferencesKeys
import pipe.PipePresence
import prefs.PrefsSource
import store.PreferenceKey
import store.Preferences
import java.util.concurrent.atomic.AtomicBoolean

internal object PrefsMigration {

    /**
     * Reads the SharedPreferences entries allowed by the source's key set, copies Set
     * values, skips keys that already exist in [state], then merges the rest in.
     */
    suspend fun invoke(source: PrefsSource, state: Preferences): Preferences {
        // Keys already present in state win, so a SharedPreferences value never overwrites an
        // existing entry.
        val blacklist = state.asMap().keys.map { it.name }
        val prefsMap = source.prefs.all
            .filterKeys { source.keys?.contains(it) ?: true }
            .mapValues { (_, v) -> if (v is Set<*>) v.toSet() else v }
            .filterKeys { it !in blacklist }

        val prefs = Preferences(state.asMap().toMutableMap(), false)
        // Values of any type not listed here are dropped.
        prefsMap.forEach { (key, value) ->
            when (value) {
                is Boolean -> prefs.set(PreferencesKeys.booleanKey(key), value)
                is Float -> prefs.set(PreferenceKey(key), value)
                is Int -> prefs.set(PreferenceKey(key), value)
                is Long -> prefs.set(PreferencesKeys.longKey(key), value)
                is String -> prefs.set(PreferencesKeys.stringKey(key), value)
                is Set<*> -> {
                    // SharedPreferences stores only String sets, so this cast matches every Set it
                    // returns.
                    @Suppress("UNCHECKED_CAST")
                    prefs.set(PreferencesKeys.stringSetKey(key), value as Set<String>)
                }
            }
        }
        return Preferences(prefs.asMap().toMutableMap(), true)
    }

    /**
     * Logs errors from the camera ID flow and forwards them while monitoring is
     * active; once monitoring has stopped they are ignored.
     */
    suspend fun onError(presence: PipePresence, e: Throwable) {
        Log.e("PipePresenceSrc", "Error in camera ID flow collection.", e)
        // Errors reach reportError only while the monitoring flag is set.
        if ((presence.monitoring as AtomicBoolean).get()) {
            presence.reportError(null, e)
        } else {
            Log.d("PipePresenceSrc", "Ignoring error because monitoring is stopped.")
        }
    }
}
