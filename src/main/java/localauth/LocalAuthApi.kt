/*
 * Binds or unbinds five method channels in one pass over indices 0 to 4. Each bound handler
 * decodes the arguments for its index and passes them to LocalAuthHandler with a reply that always
 * calls success. Errors therefore travel inside the reply list, never as channel errors.
 */
package localauth

import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import result.MethodResult

/**
 * What the Dart side calls for local authentication. Each call has its own channel, `kuzz/local_auth/0` to
 * `kuzz/local_auth/4` (the handler's index); the method name is not read. The call's arguments are the message
 * and the answer is the handler's reply list: `[value]`, or `[code, message, details]` for an error.
 */
interface LocalAuthApi {
  companion object {
    /** Sets the five handlers on [messenger], or clears them when [api] is null. */
    fun setUp(messenger: BinaryMessenger, api: LocalAuthApi?) {
      for (index in 0..4) {
        val channel = MethodChannel(messenger, "kuzz/local_auth/$index")
        if (api == null) {
          // A null handler detaches the channel, so later calls on it find no handler.
          channel.setMethodCallHandler(null)
          continue
        }
        // One handler per channel, created once and reused for every call on it.
        val handler = LocalAuthHandler(api, index)
        channel.setMethodCallHandler { call, result ->
          handler.handle(decode(index, call.arguments), MethodResult { result.success(it) })
        }
      }
    }

    /** authenticate's message arrives as two lists, [AuthOptions] and [AuthStrings]. */
    private fun decode(index: Int, message: Any?): Any? {
      // Example: index 2's arguments pass through unchanged; index 4's [[true, false], [reason,
      // title, cancel]] become an AuthOptions and an AuthStrings.
      if (index != 4) return message
      val args = message as List<*>
      return listOf(AuthOptions.fromList(args[0] as List<*>), AuthStrings.fromList(args[1] as List<*>))
    }
  }
}
