package app.camera.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

/** Waits for the awaited state of [holder], then releases its resource. */
class ReleaseCoroutine(val holder: ReleaseRequest) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val h = holder
    val states = h.source.states
    // If the flow completes with no matching state, first throws and the resource is never
    // released.
    states.first(StatePredicate(2, null))
    h.resource.release()
  }
}
