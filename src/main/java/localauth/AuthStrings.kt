/*
 * Three prompt labels from Dart: reason is the description, signInTitle is the title, and
 * cancelButton is the negative button text when credentials are off.
 */
package localauth

/** The prompt's texts. */
class AuthStrings(val reason: String, val signInTitle: String, val cancelButton: String) {
  companion object {
    /** From the Dart side's `[reason, signInTitle, cancelButton]`. */
    fun fromList(list: List<*>) = AuthStrings(list[0] as String, list[1] as String, list[2] as String)
  }
}
