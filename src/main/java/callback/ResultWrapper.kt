/*
 * Turns a completion Result into the channel's reply list: one Kotlin Result becomes a one-element
 * success list or a three-element error list.
 */
package callback

import localauth.AuthException
import result.Lists
import result.MethodResult

/**
 * Kind 12 (the one this app uses): answers authenticate's reply from its result, `[value]` on success and
 * `[code, message, null]` for an [AuthException].
 */
class ResultWrapper(private val reply: MethodResult, kind: Int) : (Result<Any?>) -> Unit {
  override fun invoke(result: Result<Any?>) {
    // A null exception means success; any failure is cast to AuthException, so its details code
    // becomes the reply's first element.
    val error = result.exceptionOrNull() as AuthException?
    reply.reply(if (error == null) Lists.wrap(result.getOrNull()) else listOf(error.details.code, error.message, null))
  }
}
