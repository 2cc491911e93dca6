/*
 * Pairs each failure case with a stable code string for the Dart side and a default message.
 * AuthException uses that message unless it is given its own, and ResultWrapper sends the code and
 * then the message as the reply's first two elements.
 */
package localauth

/** The errors authenticate answers: the code the Dart side gets and its message. */
enum class AuthErrorDetails(val code: String, val message: String) {
  ALREADY_IN_PROGRESS("auth_in_progress", "An authentication is already running"),
  NO_ACTIVITY("no_activity", "Authentication needs a foreground activity"),
  NOT_FRAGMENT_ACTIVITY("no_fragment_activity", "Authentication needs a FragmentActivity"),
  NO_CREDENTIALS("no_credentials", "No device credential or biometric is set up"),
  LOCKED_OUT("locked_out", "Too many attempts; biometrics are locked for a while"),
  PERMANENTLY_LOCKED_OUT("permanently_locked_out", "Biometrics are locked until the device credential is used"),
  PROMPT_ERROR("auth_error", "The biometric prompt failed")
}
