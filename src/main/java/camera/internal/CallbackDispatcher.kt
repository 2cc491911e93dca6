/*
 * Picks one of many small single-argument lambdas by the integer id and runs it; invoke casts the
 * argument to the type that branch expects and returns that branch's result. Many branches only
 * check the argument's type and return a fixed value such as true, Unit, null or "?". Others
 * format sort clauses, log failures carried by CaughtError results, prune daily set entries in a
 * preference editor, or test the night-mode bits. A cast to the wrong type throws
 * ClassCastException, so each id must be paired with its argument type.
 */
package camera.internal

import android.content.res.Resources
import android.util.Log
import capture.CaptureState
import core.CameraCandidate
import camera.availability.CameraEvent
import errors.CaughtError
import errors.ErrorLogger
import holder.ResourceHolder
import io.sentry.Integration
import io.sentry.flutter.SentryFlutterPlugin
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import logging.DebugLog
import store.Preferences as MetadataEditor
import store.PreferenceKey as MetadataKey
import placeholder.Placeholder
import sorting.SortColumn
import usage.DailyKeyUtil

/** Small single-argument callbacks, the one to run being chosen by [id]. */
class CallbackDispatcher(val id: Int) : (Any?) -> Any? {

  /**
   * The owner argument is dropped, so this builds the same dispatcher as the one-argument
   * constructor.
   */
  constructor(id: Int, @Suppress("UNUSED_PARAMETER") owner: Any?) : this(id)

  override fun invoke(arg: Any?): Any? {
    return when (id) {
      0 -> {
        arg as CameraCandidate
        true
      }
      1 -> {
        // The nullable cast accepts null; the Throwable is not read, and the message is logged
        // only when DebugLog allows the "CXCP" tag.
        arg as Throwable?
        if (DebugLog.isLoggable("CXCP")) {
          Log.d("CXCP", "setTorchIfRequired: torch control completed")
        }
        Unit
      }
      2 -> {
        arg as Throwable?
        if (DebugLog.isLoggable("CXCP")) {
          Log.d("CXCP", "setExternalFlashAeModeAsync: state3AControl.updateSignal completed")
        }
        Unit
      }
      3 -> {
        arg as CameraEvent
        Unit
      }
      4 -> {
        arg as Unit
        true
      }
      // Arrays are joined with a fresh id-5 dispatcher, so their elements can be formatted by this
      // same branch.
      5 -> if (arg is Array<*>) arg.joinToString(prefix = "[", postfix = "]", transform = CallbackDispatcher(5) as (Any?) -> CharSequence) else arg.toString()
      6 -> {
        arg as List<*>
        Unit
      }
      // Every set-valued entry is kept if its set contains today's formatted day (reduced to just
      // that day and counted) and removed otherwise; entries of other types are left alone.
      7 -> {
        val editor = arg as MetadataEditor
        val countKey = DailyKeyUtil.countKey
        var count = 0L
        for (entry in editor.asMap().entries) {
          if (entry.value is Set<*>) {
            val key = entry.key as MetadataKey
            val value = entry.value as Set<*>
            val today = DailyKeyUtil.formatDay(System.currentTimeMillis())
            if (value.contains(today)) {
              // Keep only today's entry for this key.
              editor.set(key, setOf(today))
              count += 1L
              continue
            }
            editor.remove(key)
          }
        }
        // The count key is removed rather than set to 0; with three keys holding today it is set
        // to 3.
        if (count == 0L) {
          editor.remove(countKey)
        } else {
          editor.set(countKey, count)
        }
        null
      }
      8 -> {
        arg as String
        "?"
      }
      9 -> {
        // Returns the element only when it is a CoroutineDispatcher, otherwise null, including for
        // a null element.
        val element = arg as CoroutineContext.Element?
        element as? CoroutineDispatcher
      }
      10 -> {
        val sort = arg as SortColumn
        // For example column "name" with ascending false gives "name desc".
        val direction = if (sort.ascending) "asc" else "desc"
        "${sort.column} $direction"
      }
      11 -> {
        // A missing or non-String "column", or a missing or non-Boolean "isAsc", makes the casts
        // throw; column "date" with isAsc true gives "date ASC".
        val map = arg as Map<*, *>
        val column = map["column"] as String
        val isAsc = map["isAsc"] as Boolean
        "$column ${if (isAsc) "ASC" else "DESC"}"
      }
      12 -> {
        arg as String
        "?"
      }
      13 -> {
        arg as String
        "?"
      }
      14 -> {
        @Suppress("UNUSED_VARIABLE")
        val holder = ResourceHolder.current
        arg as String
        "?"
      }
      // A null argument formats as "media_type = null".
      15 -> "media_type = ${arg as Int?}"
      16 -> {
        val state = arg as CaptureState
        state.id
      }
      17 -> {
        val result = arg as CaughtError
        // Ids 17 to 21 share this shape: only a failed result is logged, under a tag naming its
        // source, and null is returned either way.
        if (result.isFailure) {
          ErrorLogger.logError("Analyzer.analyze", result.exception!!)
        }
        null
      }
      18 -> {
        val result = arg as CaughtError
        if (result.isFailure) {
          ErrorLogger.logError("DeviceOrientationManager.onDeviceOrientationChanged", result.exception!!)
        }
        null
      }
      19 -> {
        val result = arg as CaughtError
        if (result.isFailure) {
          ErrorLogger.logError("Observer.onChanged", result.exception!!)
        }
        null
      }
      20 -> {
        val result = arg as CaughtError
        if (result.isFailure) {
          ErrorLogger.logError("SystemServicesManager.onCameraError", result.exception!!)
        }
        null
      }
      21 -> {
        val result = arg as CaughtError
        if (result.isFailure) {
          ErrorLogger.logError("VideoRecordEventListener.onEvent", result.exception!!)
        }
        null
      }
      22 -> {
        // True only when the masked bits equal 32 (0x20).
        val resources = arg as Resources
        // Night mode bits of the UI mode.
        (resources.configuration.uiMode and 0x30) == 32
      }
      23 -> {
        arg as Void?
        Placeholder.EMPTY
      }
      24 -> SentryFlutterPlugin.Companion.a(arg as Integration)
      else -> {
        // Unknown ids accept only a CameraEvent or null, and return null.
        arg as CameraEvent?
        null
      }
    }
  }
}
