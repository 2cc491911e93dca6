/*
 * Serves one channel message per instance, chosen by index, against a LocalAuthPlugin. Indices 0
 * to 3 answer queries at once: whether the device can authenticate, whether biometric hardware
 * exists, the plugin's available biometrics, and which strengths are enrolled. Each wraps its
 * answer with Lists.wrap or, on any throwable, replies with a three-element list of class name,
 * text and cause with stack trace. Any other index starts an authentication: it checks
 * preconditions, marks authInProgress, builds an AuthSession that follows the lifecycle and
 * receives prompt callbacks, stores it on the plugin and shows a BiometricPrompt.
 */
package localauth

import android.os.Build
import android.util.Log
import androidx.biometric.BiometricManager.Authenticators
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.fragment.app.FragmentActivity
import callback.ResultWrapper
import channel.TaskHandler
import java.util.ArrayList
import result.Lists
import result.MethodResult
import task.ResultTask

internal class LocalAuthHandler(
  val api: LocalAuthApi,
  // Selects which channel message this handler serves.
  val index: Int
) : TaskHandler {

  override fun handle(message: Any?, reply: MethodResult) {
    when (index) {
      0 -> {
        val wrapped: List<Any?> = try {
          val plugin = api as LocalAuthPlugin
          val keyguardManager = plugin.keyguardManager
          // A secure keyguard alone is enough; otherwise weak biometrics must succeed, and a null
          // biometricManager makes the comparison false.
          val secure = if (keyguardManager == null || !keyguardManager.isDeviceSecure) {
            plugin.biometricManager?.canAuthenticate(Authenticators.BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS
          } else {
            true
          }
          Lists.wrap(secure)
        } catch (e: Throwable) {
          listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
          )
        }
        reply.reply(wrapped)
      }
      1 -> {
        val wrapped: List<Any?> = try {
          val manager = (api as LocalAuthPlugin).biometricManager
          // Any result other than no hardware counts, so a device with a sensor but nothing
          // enrolled still answers true.
          Lists.wrap(manager != null &&
            manager.canAuthenticate(Authenticators.BIOMETRIC_WEAK) != BIOMETRIC_ERROR_NO_HARDWARE)
        } catch (e: Throwable) {
          listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
          )
        }
        reply.reply(wrapped)
      }
      2 -> {
        val wrapped: List<Any?> = try {
          Lists.wrap((api as LocalAuthPlugin).getAvailableBiometrics())
        } catch (e: Throwable) {
          listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
          )
        }
        reply.reply(wrapped)
      }
      3 -> {
        val wrapped: List<Any?> = try {
          val manager = (api as LocalAuthPlugin).biometricManager
          // A missing manager gives null rather than an empty list; a device passing both checks
          // yields [WEAK, STRONG] in that order.
          Lists.wrap(if (manager == null) {
            null
          } else {
            ArrayList<Strength>().apply {
              if (manager.canAuthenticate(Authenticators.BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS) {
                add(Strength.WEAK)
              }
              if (manager.canAuthenticate(Authenticators.BIOMETRIC_STRONG) == BIOMETRIC_SUCCESS) {
                add(Strength.STRONG)
              }
            }
          })
        } catch (e: Throwable) {
          listOf(
            e.javaClass.simpleName,
            e.toString(),
            "Cause: " + e.cause + ", Stacktrace: " + Log.getStackTraceString(e)
          )
        }
        reply.reply(wrapped)
      }
      else -> {
        // The message must be a list holding options then strings; unlike the query branches,
        // nothing here is caught, so a bad shape throws out of handle.
        val args = message as List<Any?>
        val options = args[0] as AuthOptions
        val strings = args[1] as AuthStrings
        val wrappedResult = ResultWrapper(reply, 12)
        val plugin = api as LocalAuthPlugin
        // Only one prompt may run at a time; while the flag is set, later requests fail with
        // ALREADY_IN_PROGRESS.
        if (plugin.authInProgress.get()) {
          wrappedResult(Result.failure(AuthException(AuthErrorDetails.ALREADY_IN_PROGRESS, null)))
          return
        }

        val activity = plugin.activity
        // Checks run in a fixed order: a running session, then a missing or finishing activity,
        // then a non-fragment activity, then credentials.
        if (activity == null || activity.isFinishing) {
          wrappedResult(Result.failure(AuthException(AuthErrorDetails.NO_ACTIVITY, null)))
          return
        } else if (activity !is FragmentActivity) {
          wrappedResult(Result.failure(AuthException(AuthErrorDetails.NOT_FRAGMENT_ACTIVITY, null)))
          return
        }

        val keyguardManager = plugin.keyguardManager
        val canAuthenticate = if (keyguardManager == null || !keyguardManager.isDeviceSecure) {
          plugin.biometricManager?.canAuthenticate(Authenticators.BIOMETRIC_WEAK) == BIOMETRIC_SUCCESS
        } else {
          true
        }
        if (!canAuthenticate) {
          wrappedResult(Result.failure(AuthException(AuthErrorDetails.NO_CREDENTIALS, null)))
          return
        }

        // The flag is set only after every precondition passes, so early failures leave it
        // unchanged.
        plugin.authInProgress.set(true)
        val prematureCompletionCallback = ResultTask(15, plugin, wrappedResult)

        // A device credential is offered only when not biometricOnly; from API 30 BiometricManager
        // decides, and earlier versions fall back to whether the keyguard is secure.
        val authRequired = if (!options.biometricOnly) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            plugin.biometricManager?.canAuthenticate(Authenticators.DEVICE_CREDENTIAL) == BIOMETRIC_SUCCESS
          } else {
            plugin.keyguardManager?.isDeviceSecure ?: false
          }
        } else {
          false
        }

        val lifecycle = plugin.lifecycle
        val session = AuthSession(
          lifecycle,
          activity,
          options,
          strings,
          prematureCompletionCallback,
          authRequired
        )
        plugin.session = session

        // Without a lifecycle object, the session watches activities through the application's
        // lifecycle callbacks instead.
        if (lifecycle == null) {
          activity.application
            .registerActivityLifecycleCallbacks(session)
        } else {
          lifecycle.addObserver(session)
        }

        val biometricPrompt = BiometricPrompt(
          activity,
          session.executor,
          session
        )
        // The prompt is stored on the session before authenticate is called, so the session holds
        // it from the start.
        session.prompt = biometricPrompt
        biometricPrompt.authenticate(session.promptInfo)
      }
    }
  }
}
