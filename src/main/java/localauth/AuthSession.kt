/*
 * Bridges a BiometricPrompt to a one-shot completion. The prompt info is built at construction
 * from the options and strings, and prompt is assigned later by whoever shows it. Every ending
 * (success, prompt error, stop, activity destruction) goes through complete. complete uses done so
 * only the first ending reaches completion, and it detaches the session from the lifecycle or from
 * the application's activity callbacks.
 */
package localauth

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.util.concurrent.Executor

/**
 * One authenticate call: the prompt it shows and the answer it gives once, true when the user authenticated,
 * false when the prompt was cancelled or timed out, an [AuthException] for the prompt's other errors. Destroying
 * the activity (followed through [lifecycle], or the application's activity callbacks without one) or
 * [stop] ends it early with false.
 */
class AuthSession(
  private val lifecycle: Lifecycle?,
  private val activity: FragmentActivity,
  options: AuthOptions,
  strings: AuthStrings,
  private val completion: (Result<Any?>) -> Unit,
  allowCredentials: Boolean
) : BiometricPrompt.AuthenticationCallback(), Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {

  /**
   * The activity's main executor, so the prompt's callbacks run on the main thread.
   */
  val executor: Executor = activity.mainExecutor

  val promptInfo: BiometricPrompt.PromptInfo = BiometricPrompt.PromptInfo.Builder()
    .setTitle(strings.signInTitle)
    .setDescription(strings.reason)
    .setConfirmationRequired(options.sensitiveTransaction)
    .apply {
      if (allowCredentials) {
        // With the device credential allowed, no negative button is set, because BiometricPrompt
        // rejects negative button text combined with DEVICE_CREDENTIAL.
        setAllowedAuthenticators(Authenticators.BIOMETRIC_WEAK or Authenticators.DEVICE_CREDENTIAL)
      } else {
        // For biometric-only prompts, BiometricPrompt requires a negative button text, here the
        // cancel label, or build throws.
        setAllowedAuthenticators(Authenticators.BIOMETRIC_WEAK)
        setNegativeButtonText(strings.cancelButton)
      }
    }
    .build()

  /**
   * Null until a prompt is created; stop then only answers, with nothing to cancel.
   */
  var prompt: BiometricPrompt? = null

  /**
   * Makes completion one-shot: for example, stop from onDestroy after an error has already
   * completed returns at the guard.
   */
  private var done = false

  override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
    complete(Result.success(true))
  }

  override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
    complete(
      when (errorCode) {
        // User or system cancellation and a timeout count as an ordinary false answer, not an
        // error.
        BiometricPrompt.ERROR_NEGATIVE_BUTTON, BiometricPrompt.ERROR_USER_CANCELED,
        BiometricPrompt.ERROR_CANCELED, BiometricPrompt.ERROR_TIMEOUT -> Result.success(false)
        BiometricPrompt.ERROR_LOCKOUT -> Result.failure(AuthException(AuthErrorDetails.LOCKED_OUT, null))
        BiometricPrompt.ERROR_LOCKOUT_PERMANENT ->
          Result.failure(AuthException(AuthErrorDetails.PERMANENTLY_LOCKED_OUT, null))
        else -> Result.failure(AuthException(AuthErrorDetails.PROMPT_ERROR, errString.toString()))
      }
    )
  }

  /** Premature completion: closes the prompt and answers false. */
  fun stop() {
    // An ERROR_CANCELED callback caused by the cancel also answers false, and whichever of the two
    // endings arrives second stops at done.
    prompt?.cancelAuthentication()
    complete(Result.success(false))
  }

  private fun complete(result: Result<Any?>) {
    if (done) return
    done = true
    // Detaches from the source that fits the constructor's arguments: the application callbacks
    // when lifecycle is null, the lifecycle observer otherwise.
    if (lifecycle == null) {
      activity.application.unregisterActivityLifecycleCallbacks(this)
    } else {
      lifecycle.removeObserver(this)
    }
    // The completion runs after done is set, so a stop called from inside it returns at the guard.
    completion(result)
  }

  override fun onDestroy(owner: LifecycleOwner) = stop()

  override fun onActivityDestroyed(activity: Activity) {
    // The application callbacks report every activity; the identity check limits stopping to this
    // session's activity.
    if (activity === this.activity) stop()
  }

  /**
   * The remaining activity callbacks are required by the interface and do nothing.
   */
  override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

  override fun onActivityStarted(activity: Activity) {}

  override fun onActivityResumed(activity: Activity) {}

  override fun onActivityPaused(activity: Activity) {}

  override fun onActivityStopped(activity: Activity) {}

  override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
