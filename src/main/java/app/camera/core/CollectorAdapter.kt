/*
 * Routes each collected value to one of several consumers, chosen by kind. Camera events go to a
 * monitor's flows, relay states are republished under the relay's lock, the first value is
 * captured, values are passed to a sink, or a store reload is triggered. The target must have the
 * type its kind expects, or the cast throws.
 */
package app.camera.core

import callback.ValueSink
import camera.availability.CameraAccessPrioritiesChanged
import camera.availability.CameraAvailable
import camera.availability.CameraEvent
import camera.availability.CameraUnavailable
import kotlinx.coroutines.flow.FlowCollector
import store.data.FinalState
import store.data.StoreCoordinator
import kotlin.jvm.internal.Ref

/** A flow collector whose handling of each value is selected by [kind]. */
class CollectorAdapter(val kind: Int, val target: Any?) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> {
        val event = value as CameraEvent
        val owner = target as CameraAvailabilityMonitor
        // Available and unavailable events pass through unchanged. A priorities change becomes a
        // Unit refresh signal. Any other event is dropped.
        val events = owner.events
        when (event) {
          is CameraAvailable -> events.emit(event)
          is CameraUnavailable -> events.emit(event)
          is CameraAccessPrioritiesChanged -> owner.refreshes.emit(Unit)
          else -> {}
        }
      }
      1 -> {
        val state = value as RelayState
        val relay = target as StateRelay
        // A payload state is wrapped, stored as latest and published in wrapped form, all while
        // holding the lock.
        synchronized(relay.lock) {
          if (state is PayloadState) {
            val wrapped = WrappedPayload(state.payload as Payload)
            relay.latest = wrapped
            relay.publish(PayloadState(wrapped))
          } else {
            relay.publish(state)
          }
        }
      }
      2 -> {
        @Suppress("UNCHECKED_CAST")
        val result = target as Ref.ObjectRef<Any?>
        result.element = value
        // Stops the collection after the first value.
        throw O7.a_2(this)
      }
      3 -> (target as ValueSink).accept(value)
      else -> {
        val coordinator = target as StoreCoordinator
        // Reloads with true unless the coordinator's current state is already a FinalState.
        if (coordinator.state.current() !is FinalState) {
          StoreCoordinator.reload(coordinator, true)
        }
      }
    }
  }
}
