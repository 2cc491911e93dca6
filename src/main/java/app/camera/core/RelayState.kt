package app.camera.core

/** A state that a [StateRelay] publishes; [Closed] once the relay's upstream has ended. */
interface RelayState {
  object Closed : RelayState
}

/** A state carrying a [payload]. */
class PayloadState(val payload: Any?) : RelayState

/** Something a [PayloadState] carries. */
interface Payload

/** A payload as the relay hands it on, wrapping the one it received. */
class WrappedPayload(val inner: Payload) : Payload
