/*
 * Wraps a completion so the plugin's busy flag and session are cleared before the caller's
 * callback runs, so the callback's own code already sees the plugin free.
 */
package task

import localauth.LocalAuthPlugin

/**
 * Kind 15 (the one this app uses): an authentication session's completion. Frees the plugin for the next
 * authenticate call, then hands the result to [callback].
 */
class ResultTask(kind: Int, private val plugin: LocalAuthPlugin, private val callback: (Result<Any?>) -> Unit) :
  (Result<Any?>) -> Unit {
  override fun invoke(result: Result<Any?>) {
    plugin.authInProgress.set(false)
    plugin.session = null
    callback(result)
  }
}
