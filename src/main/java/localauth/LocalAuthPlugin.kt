/*
 * Holds the system services and activity state that the authentication handlers read. Attaching to
 * an engine fetches the keyguard, biometric and package managers from the application context and
 * binds the channels; detaching unbinds them. Attaching to an activity records it and, for a
 * LifecycleOwner, its lifecycle. Detaching, including for a configuration change, stops any
 * running session and clears both, and reattaching records them again. ResultTask resets
 * authInProgress and session when a session completes.
 */
package localauth

import android.app.Activity
import android.app.KeyguardManager
import android.content.pm.PackageManager
import androidx.biometric.BiometricManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import java.util.concurrent.atomic.AtomicBoolean

/** The local-authentication plugin: sets up [LocalAuthApi]'s handlers and holds what they use. */
class LocalAuthPlugin : FlutterPlugin, ActivityAware, LocalAuthApi {
  var keyguardManager: KeyguardManager? = null
  var biometricManager: BiometricManager? = null
  private var packageManager: PackageManager? = null

  /** Set while an authenticate call waits for its prompt. */
  val authInProgress = AtomicBoolean(false)
  var activity: Activity? = null

  /** The activity's lifecycle when it has one; the session follows it. */
  var lifecycle: Lifecycle? = null
  var session: AuthSession? = null

  override fun onAttachedToEngine(binding: FlutterPluginBinding) {
    val context = binding.applicationContext
    keyguardManager = context.getSystemService(KeyguardManager::class.java)
    biometricManager = BiometricManager.from(context)
    packageManager = context.packageManager
    LocalAuthApi.setUp(binding.binaryMessenger, this)
  }

  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    LocalAuthApi.setUp(binding.binaryMessenger, null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    activity = binding.activity
    // An activity that is not a LifecycleOwner leaves lifecycle null, so a session made then
    // follows the application's activity callbacks instead.
    lifecycle = (activity as? LifecycleOwner)?.lifecycle
  }

  /** A running authentication ends with the activity. */
  override fun onDetachedFromActivity() {
    // stop answers false through the session's completion; when that completion is a ResultTask,
    // it also clears session and authInProgress.
    session?.stop()
    activity = null
    lifecycle = null
  }

  /**
   * A configuration change ends the authentication just like a real detach; the recreated activity
   * is recorded again on reattach.
   */
  override fun onDetachedFromActivityForConfigChanges() = onDetachedFromActivity()

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) = onAttachedToActivity(binding)

  /** The kinds of biometric sensor the device has. */
  fun getAvailableBiometrics(): List<String> {
    // Before engine attachment there is no package manager, so the list is empty.
    val pm = packageManager ?: return emptyList()
    // Example: a device with the fingerprint and face features yields [fingerprint, face]; the
    // order follows this list.
    return listOf(
      PackageManager.FEATURE_FINGERPRINT to "fingerprint",
      PackageManager.FEATURE_FACE to "face",
      PackageManager.FEATURE_IRIS to "iris"
    ).filter { pm.hasSystemFeature(it.first) }.map { it.second }
  }
}
