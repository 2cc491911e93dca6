// Stand-in for AndroidX Biometric's BiometricManager: answers canAuthenticate from the platform's state, the
// device credential from KeyguardManager.isDeviceSecure and biometrics from FingerprintManager (a fingerprint
// sensor is Class 3: an enrolled one serves both BIOMETRIC_WEAK and BIOMETRIC_STRONG).
package androidx.biometric;

import android.app.KeyguardManager;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;

public class BiometricManager {
    public static final int BIOMETRIC_SUCCESS = 0;
    public static final int BIOMETRIC_ERROR_NONE_ENROLLED = 11;
    public static final int BIOMETRIC_ERROR_NO_HARDWARE = 12;

    public interface Authenticators {
        int BIOMETRIC_STRONG = 0x000F;
        int BIOMETRIC_WEAK = 0x00FF;
        int DEVICE_CREDENTIAL = 0x8000;
    }

    private final Context context;

    private BiometricManager(Context context) {
        this.context = context;
    }

    public static BiometricManager from(Context context) {
        return new BiometricManager(context);
    }

    /**
     * Checks fingerprints only and never answers BIOMETRIC_ERROR_HW_UNAVAILABLE or
     * BIOMETRIC_ERROR_UNSUPPORTED, unlike the library, which can return those codes and asks the
     * platform about every sensor from API 29 on.
     */
    public int canAuthenticate(int authenticators) {
        if ((authenticators & Authenticators.DEVICE_CREDENTIAL) != 0
                && context.getSystemService(KeyguardManager.class).isDeviceSecure()) {
            return BIOMETRIC_SUCCESS;
        }
        if ((authenticators & Authenticators.BIOMETRIC_WEAK) == 0) {
            return BIOMETRIC_ERROR_NONE_ENROLLED;
        }
        FingerprintManager fingerprints = context.getSystemService(FingerprintManager.class);
        if (fingerprints == null || !fingerprints.isHardwareDetected()) {
            return BIOMETRIC_ERROR_NO_HARDWARE;
        }
        return fingerprints.hasEnrolledFingerprints() ? BIOMETRIC_SUCCESS : BIOMETRIC_ERROR_NONE_ENROLLED;
    }
}
