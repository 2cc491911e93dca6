/*
 * Tests the local-authentication channels of a launched MainActivity. Query channels
 * kuzz/local_auth/0 to 3 answer questions, and kuzz/local_auth/4 runs authenticate. The lock
 * screen and fingerprint sensor are set through Robolectric shadows, and ShadowBiometricPrompt
 * drives the prompt's outcome. Queries and refusals answer at once. A running authenticate answers
 * only after its prompt session ends and the main looper is idled. Each answer is a list whose
 * first item is the result or an error code.
 */
package localauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager.Authenticators;
import android.hardware.biometrics.BiometricPrompt;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;

@RunWith(RobolectricTestRunner.class)
public class LocalAuthTest {
    private MainActivity activity;
    private DartExecutor dart;

    @Before
    public void launch() {
        Host.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        dart = activity.flutterEngine.getDartExecutor();
    }

    /** The host's part: the device's lock screen and fingerprint sensor. */
    private static void device(boolean secure, boolean sensor, boolean enrolled) {
        Context context = RuntimeEnvironment.getApplication();
        // Secure means a lock-screen credential is set; the last query test shows this alone is
        // enough for channel 0 to answer true.
        shadowOf(context.getSystemService(KeyguardManager.class)).setIsDeviceSecure(secure);
        ShadowFingerprintManager fingerprints = Shadow.extract(context.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(sensor);
        fingerprints.setHasEnrolledFingerprints(enrolled);
    }

    private Object ask(int index) {
        // Each query channel is chosen by its index and is called with method call and no
        // arguments.
        DartSide.Reply reply = dart.call("kuzz/local_auth/" + index, "call", null);
        assertTrue(reply.done);
        return reply.value;
    }

    private DartSide.Reply authenticate(boolean biometricOnly) {
        // Arguments come as two lists. The first holds the options, starting with biometricOnly.
        // The second holds the prompt's strings, the third of which is the negative button text.
        return dart.call("kuzz/local_auth/4", "authenticate", Arrays.asList(
                Arrays.asList(biometricOnly, false), Arrays.asList("Unlock your notes", "Sign in", "Not now")));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void queriesAnswerFromTheDevice() {
        device(false, true, true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_FINGERPRINT, true);

        // Channel 0 answers whether authentication is possible, 1 whether the hardware exists, 2
        // the available biometric kinds by name, and 3 their strengths.
        assertEquals(List.of(true), ask(0));
        assertEquals(List.of(true), ask(1));
        assertEquals(List.of(List.of("fingerprint")), ask(2));
        // An enrolled fingerprint counts as both WEAK and STRONG.
        assertEquals(List.of(List.of(Strength.WEAK, Strength.STRONG)), ask(3));

        // A sensor with nothing enrolled is hardware, yet no way to authenticate; a secure keyguard alone is one.
        device(false, true, false);
        assertEquals(List.of(false), ask(0));
        assertEquals(List.of(true), ask(1));
        // Without an enrolled finger the strength list is empty.
        assertEquals(List.of(Collections.emptyList()), ask(3));
        device(true, false, false);
        assertEquals(List.of(true), ask(0));
    }

    @Test
    public void authenticateAnswersThePromptsOutcome() {
        device(true, true, true);
        // With a secure device and an enrolled finger the prompt opens, and the reply stays
        // pending until the session ends.
        DartSide.Reply reply = authenticate(false);
        idle();
        assertFalse(reply.done);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals(List.of(true), reply.value);

        reply = authenticate(false);
        // Error 7 is BiometricPrompt's lockout error, which comes back as the locked_out code.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(7, "Too many attempts");
        idle();
        assertEquals("locked_out", ((List<?>) reply.value).get(0));

        // An unrecognised finger is no outcome: the prompt stays up for another try.
        reply = authenticate(false);
        ShadowBiometricPrompt.failCurrentSessionOnce();
        idle();
        assertFalse(reply.done);
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        idle();
        assertEquals(List.of(true), reply.value);
    }

    @Test
    public void refusalsAnswerEachTheirOwnError() {
        device(true, false, false);
        // Only one authenticate runs at a time. This first call stays pending, so the second is
        // refused at once with auth_in_progress.
        DartSide.Reply running = authenticate(false);
        assertEquals("auth_in_progress", ((List<?>) authenticate(false).value).get(0));

        // Losing the activity ends the running one early; then there is no activity to prompt on.
        activity.flutterEngine.detachFromActivity();
        idle();
        // The pending call answers false, not an error code, when the activity goes away.
        assertEquals(List.of(false), running.value);
        assertEquals("no_activity", ((List<?>) authenticate(false).value).get(0));

        // Once the activity is reattached, the refusal depends on the device. With no lock screen
        // and no enrolled finger, the answer is no_credentials.
        activity.flutterEngine.attachToActivity(activity);
        device(false, true, false);
        assertEquals("no_credentials", ((List<?>) authenticate(false).value).get(0));
    }

    @Test
    public void biometricOnlyLeavesOutTheDeviceCredential() {
        device(true, true, true);
        DartSide.Reply cancelled = authenticate(false);
        BiometricPrompt prompt = ShadowBiometricPrompt.getCurrentPrompt();
        // Without biometricOnly the device credential is allowed. The prompt then has no negative
        // button, so the Not now text goes unused.
        assertTrue((prompt.getAllowedAuthenticators() & Authenticators.DEVICE_CREDENTIAL) != 0);
        assertNull(prompt.getNegativeButtonText());
        // Error 10 is a user cancel, which answers false rather than an error code.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(10, "Canceled");
        idle();
        assertEquals(List.of(false), cancelled.value);

        authenticate(true);
        prompt = ShadowBiometricPrompt.getCurrentPrompt();
        // biometricOnly removes DEVICE_CREDENTIAL, so the prompt needs a negative button and takes
        // the third prompt string for it.
        assertEquals(0, prompt.getAllowedAuthenticators() & Authenticators.DEVICE_CREDENTIAL);
        assertEquals("Not now", prompt.getNegativeButtonText());
    }
}
