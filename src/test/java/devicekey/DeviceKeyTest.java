/*
 * Calls the device-key platform channels of a launched MainActivity through its DartExecutor.
 * Every signature is checked with the JCA against the public key returned by the v2 channel.
 * kuzz/device_key signs a SHA-256 digest made by the caller, while kuzz/device_key_v2 returns the
 * X.509-encoded EC public key and signs whole messages. The tests show that both channels share
 * one key that is created once. Host.install runs before the activity is built, and each call
 * waits for its reply with a bound of 10000.
 */
package devicekey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Collections;

import keystore.AndroidKeyStoreProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceKeyTest {
    private DartExecutor dart;

    @Before
    public void launch() {
        Host.install();
        dart = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().flutterEngine.getDartExecutor();
    }

    private DartSide.Reply call(String channel, String method, Object args) {
        return Host.await(dart.call(channel, method, args), 10000);
    }

    private byte[] signDigest(byte[] message) throws Exception {
        // The channel receives a digest, not the message. The later SHA256withECDSA check over the
        // raw message passes only if the channel signs this digest as an already hashed value.
        byte[] digest = MessageDigest.getInstance("SHA-256").digest(message);
        DartSide.Reply reply = call("kuzz/device_key", "signDigest", Collections.singletonMap("digest", digest));
        assertNull(reply.errorCode);
        return (byte[]) reply.value;
    }

    private PublicKey deviceKey() throws Exception {
        // getOrCreate takes null arguments and answers with an X.509 encoding that KeyFactory
        // decodes as an EC key.
        byte[] encoded = (byte[]) call("kuzz/device_key_v2", "getOrCreate", null).value;
        return KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(encoded));
    }

    private static boolean verifies(PublicKey key, byte[] message, byte[] signature) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(key);
        verifier.update(message);
        return verifier.verify(signature);
    }

    @Test
    public void signDigestMakesTheKeyOnceAndReusesIt() throws Exception {
        // Both signatures are made before getOrCreate is ever called, yet they verify under the
        // key it returns later. So signDigest created that key itself and then reused it.
        byte[] first = signDigest("one".getBytes());
        byte[] second = signDigest("two".getBytes());
        PublicKey key = deviceKey();
        assertTrue(verifies(key, "one".getBytes(), first));
        assertTrue(verifies(key, "two".getBytes(), second));
    }

    @Test
    public void secondHandlerAnswersKeyAndSignature() throws Exception {
        PublicKey key = deviceKey();
        byte[] signature = (byte[]) call("kuzz/device_key_v2", "sign", Collections.singletonMap("message", "hello".getBytes())).value;
        assertTrue(verifies(key, "hello".getBytes(), signature));
        // A second request returns an equal key, so getOrCreate keeps an existing key rather than
        // replacing it.
        assertEquals(key, deviceKey());
    }

    @Test
    public void refusedStrongBoxFallsBack() throws Exception {
        // The device claims StrongBox support while the keystore provider refuses it. The
        // signature can only appear if key creation retries without StrongBox.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_STRONGBOX_KEYSTORE, true);
        AndroidKeyStoreProvider.refuseStrongBox = true;
        byte[] signature = signDigest("fallback".getBytes());
        assertTrue(verifies(deviceKey(), "fallback".getBytes(), signature));
    }
}
