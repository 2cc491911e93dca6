package app.camera.core

import android.hardware.camera2.CameraManager
import android.os.Handler
import camera.availability.CameraEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import java.util.concurrent.Executor

/**
 * Watches [manager]'s camera availability: [availabilityFlow] delivers the raw callbacks while it
 * is collected (AvailabilityCoroutine); collecting it (CollectCoroutine) re-emits availability
 * changes on [events] and priority changes on [refreshes].
 */
class CameraAvailabilityMonitor(val threads: Threads, val manager: CameraManager) {
  /** Where camera callbacks run: an executor, or a handler before API 28. */
  class Threads(val executor: Executor, val handler: () -> Handler)

  val availabilityFlow: Flow<CameraEvent> = callbackFlow(AvailabilityCoroutine(this))
  val events = MutableSharedFlow<CameraEvent>()
  val refreshes = MutableSharedFlow<Unit>()
}
