/*
 * Holds two flags from Dart; sensitiveTransaction becomes the prompt's confirmation-required
 * setting, and fromList expects Booleans at indices 0 and 1.
 */
package localauth

/** How authenticate runs: [biometricOnly] leaves out the device-credential fallback. */
class AuthOptions(val biometricOnly: Boolean, val sensitiveTransaction: Boolean) {
  companion object {
    /** From the Dart side's `[biometricOnly, sensitiveTransaction]`. */
    fun fromList(list: List<*>) = AuthOptions(list[0] as Boolean, list[1] as Boolean)
  }
}
