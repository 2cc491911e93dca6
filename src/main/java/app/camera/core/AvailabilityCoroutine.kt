/*
 * Registers a ChannelAvailabilityCallback on the owner's camera manager, delivered through the
 * owner's threads. It then suspends until the producer scope closes, and unregisters the callback
 * at that point.
 */
package app.camera.core

import android.os.Build
import camera.availability.CameraEvent
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Registers a camera availability callback that feeds the producer scope and
 * unregisters it once the scope closes.
 */
class AvailabilityCoroutine(val owner: CameraAvailabilityMonitor) : suspend (ProducerScope<CameraEvent>) -> Unit {
  override suspend fun invoke(scope: ProducerScope<CameraEvent>) {
    val owner = owner
    val threads = owner.threads
    val manager = owner.manager
    val availabilityCallback = ChannelAvailabilityCallback(scope, owner)
    // API 28 and later take an executor. Older releases need the handler overload.
    if (Build.VERSION.SDK_INT >= 28) {
      manager.registerAvailabilityCallback(threads.executor, availabilityCallback)
    } else {
      manager.registerAvailabilityCallback(availabilityCallback, threads.handler())
    }
    // Kind 2 unregisters this same callback from owner.manager. awaitClose runs it once the
    // channel closes or the producer is cancelled.
    @Suppress("UNCHECKED_CAST")
    val unregister = TaskRunner(2, owner, availabilityCallback) as () -> Unit
    scope.awaitClose(unregister)
  }
}
