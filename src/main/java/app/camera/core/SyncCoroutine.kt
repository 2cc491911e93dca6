/*
 * Coroutine body that calls Synchronizer.synchronize once for owner; the scope is unused.
 */
package app.camera.core

import kotlinx.coroutines.CoroutineScope

/** Runs [Synchronizer.synchronize] for [owner]. */
class SyncCoroutine(val owner: Synchronizer) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    Synchronizer.synchronize(owner)
  }
}
