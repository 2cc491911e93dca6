/*
 * Keeps a capture session's state in memory. createSession records the surfaces and parameters and
 * clears started, startSession sets started once, and updateSettings replaces the surface map and
 * config. Each call returns a Deferred that is already complete, so awaiting it never suspends. A
 * second createSession clears started, so the next start succeeds again.
 */
package camera.internal

import core.SessionOptions
import core.SessionSettings
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import request.UpdateRequest

/** A camera whose capture session [sessions] creates, starts and updates. */
class CameraController {
  val sessions = Sessions()

  class Sessions {
    var surfaces: List<List<*>> = emptyList()
    var settings: SessionSettings? = null
    var options: SessionOptions? = null
    var durationNanos = 0L
    var created = false
    var started = false
    var surfaceMap: Map<*, *> = emptyMap<Any?, Any?>()
    var config: SessionConfig? = null

    /** Sets up a new, not yet started session on the preview, capture and video surfaces. */
    fun createSession(
      preview: List<*>, capture: List<*>, video: List<*>,
      settings: SessionSettings?, options: SessionOptions, durationNanos: Long
    ): Deferred<Unit> {
      // The order is fixed: preview at index 0, capture at 1, video at 2.
      surfaces = listOf(preview, capture, video)
      this.settings = settings
      this.options = options
      this.durationNanos = durationNanos
      created = true
      started = false
      return CompletableDeferred(Unit)
    }

    /** Starts the created session: true when it starts now, false without one or when it runs already. */
    fun startSession(): Deferred<Boolean> {
      // Example: after createSession the first call returns true and the second false; before any
      // createSession both return false.
      val starts = created && !started
      if (starts) started = true
      return CompletableDeferred(starts)
    }

    /** Applies new surfaces and parameters, marking [request] applied. */
    fun updateSettings(surfaceMap: Map<*, *>, config: SessionConfig?, request: UpdateRequest?): Deferred<Unit> {
      this.surfaceMap = surfaceMap
      this.config = config
      // A null request is allowed; then only the surfaces and config change.
      request?.applied = true
      return CompletableDeferred(Unit)
    }
  }
}
