package app.camera.core

/** A [resource] to release once [source] has closed (ReleaseCoroutine). */
class ReleaseRequest(val source: StateRelay, val resource: Resource) {
  fun interface Resource {
    fun release()
  }
}
