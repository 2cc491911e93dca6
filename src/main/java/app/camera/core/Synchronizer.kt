package app.camera.core

import kotlinx.coroutines.flow.Flow

/** Keeps [relay] in step with [upstream] (CollectorAdapter 1), closing it when the upstream ends. */
class Synchronizer(val upstream: Flow<RelayState>, val relay: StateRelay) {
  companion object {
    suspend fun synchronize(owner: Synchronizer) {
      owner.upstream.collect(CollectorAdapter(1, owner.relay))
      owner.relay.publish(RelayState.Closed)
    }
  }
}
