/*
 * Adapts a CoroutineScope into a function on ReleaseRequest; each call launches one coroutine and
 * returns without waiting for it.
 */
package camera.internal

import app.camera.core.ReleaseCoroutine
import app.camera.core.ReleaseRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Releases a request's resource on [scope] once its source closes (ReleaseCoroutine). */
class ReleaseAction(private val scope: CoroutineScope) : (ReleaseRequest) -> Unit {
  override fun invoke(request: ReleaseRequest) {
    scope.launch(block = ReleaseCoroutine(request))
  }
}
