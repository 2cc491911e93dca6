/*
 * Suspend lambda that starts the controller's session and returns the awaited Boolean.
 */
package camera.internal

import kotlinx.coroutines.CoroutineScope

class SessionStartCoroutine(
  private val controller: CameraController
) : suspend (CoroutineScope) -> Boolean {
  override suspend fun invoke(scope: CoroutineScope): Boolean =
    controller.sessions.startSession().await()
}
