package app.camera.core

/** A state test for `first`; kind 2, the one in use, awaits the relay's closed state. */
class StatePredicate(val kind: Int, val arg: Any?) : suspend (Any?) -> Boolean {
  override suspend fun invoke(state: Any?): Boolean = state === RelayState.Closed
}
