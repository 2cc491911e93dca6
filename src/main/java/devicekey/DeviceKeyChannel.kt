/*
 * Serves the Flutter method channel "kuzz/device_key", whose one method, signDigest, signs a
 * caller-supplied 32-byte digest with an EC key kept in the Android Keystore. The key is looked
 * up, or created on first use, on the calling thread. Signing then runs on a shared single-thread
 * executor, and the outcome is posted back to the main looper. Key creation asks for StrongBox
 * when the device reports that feature and retries once without it if generation fails.
 */
package devicekey

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MethodChannel
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.PrivateKey
import java.security.Signature
import java.security.spec.ECGenParameterSpec
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal class DeviceKeyChannel(
  private val context: Context,
  messenger: BinaryMessenger,
) {

  private val channel = MethodChannel(messenger, "kuzz/device_key")
  private val mainHandler = Handler(Looper.getMainLooper())

  init {
    channel.setMethodCallHandler { call, result ->
      if (call.method != "signDigest") {
        result.notImplemented()
        return@setMethodCallHandler
      }
      val digest = call.argument<ByteArray>("digest")
      // Only a 32-byte value is accepted, so a null argument or a digest of any other length is
      // rejected before the Keystore is touched.
      if (digest == null || digest.size != 32) {
        result.error("bad_digest", "expected a 32-byte SHA-256 digest", null)
        return@setMethodCallHandler
      }

      val key = try {
        getPrivateKey()
      } catch (t: Throwable) {
        result.error("no_key", "no device key in the Keystore: ${t.message}", null)
        return@setMethodCallHandler
      }

      executor.execute {
        try {
          // With NONEwithECDSA the 32 bytes are signed as given without hashing again, and sign()
          // returns the ECDSA signature in the DER encoding Java uses.
          val signature = Signature.getInstance("NONEwithECDSA").apply {
            initSign(key)
            update(digest)
          }.sign()
          // Results are posted to the main looper because Flutter expects channel replies on the
          // platform thread.
          mainHandler.post { result.success(signature) }
        } catch (t: Throwable) {
          mainHandler.post {
            result.error("sign_failed", t.message, null)
          }
        }
      }
    }
  }

  fun getPrivateKey(): PrivateKey {
    val keyStore = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    (keyStore.getKey(KEY_ALIAS, null) as? PrivateKey)?.let { return it }

    generateKey(strongBox = Build.VERSION.SDK_INT >= 28 &&
      context.packageManager.hasSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE))

    // A fresh Keystore instance is loaded to read the key just generated; if it is still absent,
    // the cast throws.
    val reloaded = KeyStore.getInstance("AndroidKeyStore").apply { load(null) }
    return reloaded.getKey(KEY_ALIAS, null) as PrivateKey
  }

  companion object {
    const val KEY_ALIAS = "kuzz.device-key.v1"

    /**
     * Because the executor lives in the companion, signing requests from every instance run one
     * after another.
     */
    val executor: ExecutorService = Executors.newSingleThreadExecutor()

    fun generateKey(strongBox: Boolean) {
      // A P-256 signing key for raw digests (signDigest) and SHA-256 (sign), usable without user
      // authentication.
      val builder = KeyGenParameterSpec.Builder(
        KEY_ALIAS,
        KeyProperties.PURPOSE_SIGN,
      ).setAlgorithmParameterSpec(ECGenParameterSpec("secp256r1"))
        .setDigests(KeyProperties.DIGEST_NONE, KeyProperties.DIGEST_SHA256)
        .setUserAuthenticationRequired(false)

      // The SDK check is repeated because generateKey can be called directly with strongBox true
      // on a device older than API 28.
      if (strongBox && Build.VERSION.SDK_INT >= 28) {
        builder.setIsStrongBoxBacked(true)
      }

      val generator = KeyPairGenerator.getInstance(
        KeyProperties.KEY_ALGORITHM_EC,
        "AndroidKeyStore",
      )
      try {
        generator.initialize(builder.build())
        generator.generateKeyPair()
      } catch (e: Exception) {
        // When StrongBox generation fails, retry once without StrongBox.
        if (!strongBox) {
          throw e
        }
        // The recursive call passes false, so a second failure is rethrown at the check above,
        // which caps generation at two attempts.
        generateKey(strongBox = false)
      }
    }
  }
}
