package app.camera.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Republishes an upstream's states on [states], keeping the last wrapped payload in [latest]. */
class StateRelay {
  val lock = Any()
  var latest: WrappedPayload? = null
  val states = MutableStateFlow<RelayState?>(null)

  fun publish(state: RelayState) {
    states.value = state
  }
}
