/*
 * Wraps one session-creation request as a suspend lambda. Invoking it passes the stored surfaces,
 * settings, options and duration to the controller's createSession, then suspends on await until
 * the result arrives.
 */
package camera.internal

import core.SessionOptions
import core.SessionSettings
import kotlinx.coroutines.CoroutineScope

class CreateSessionCoroutine(
  private val controller: CameraController,
  private val previewSurface: List<*>,
  private val captureSurface: List<*>,
  private val videoSurface: List<*>,
  private val config: SessionSettings?,
  private val session: SessionOptions,
  private val durationNanos: Long
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) =
    controller.sessions.createSession(previewSurface, captureSurface, videoSurface,
      config, session, durationNanos).await()
}
