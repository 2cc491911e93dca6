/*
 * Suspend lambda that forwards the surface map, optional session config and update request to the
 * controller's updateSettings, then suspends until await completes.
 */
package camera.internal

import kotlinx.coroutines.CoroutineScope
import request.UpdateRequest

class UpdateSettingsCoroutine(
  private val controller: CameraController,
  private val surfaceMap: Map<*, *>,
  private val sessionConfig: SessionConfig?,
  private val deferred: UpdateRequest?
) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) =
    controller.sessions.updateSettings(surfaceMap, sessionConfig, deferred).await()
}
