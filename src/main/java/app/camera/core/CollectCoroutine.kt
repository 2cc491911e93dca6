package app.camera.core

import kotlinx.coroutines.CoroutineScope

/** Collects the availability flow of [owner] and dispatches its events. */
class CollectCoroutine(val owner: CameraAvailabilityMonitor) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val flow = owner.availabilityFlow
    val consumer = CollectorAdapter(0, owner)
    // This suspends until the flow completes or the coroutine is cancelled.
    flow.collect(consumer)
  }
}
