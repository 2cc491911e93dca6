/*
 * Tests the enrollment key methods of the push channel end to end, with an activity launched in
 * setup and every call going through its engine's Dart executor. A created key comes back as an
 * X.509-encoded EC public key plus a Base64 certificate chain. The chain's leaf must carry that
 * same key and embed the challenge. The key must sign data that verifies with SHA256withECDSA and
 * must stop signing once deleted. Calls with an unaccepted alias or a missing argument are refused
 * with bad_args.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.io.ByteArrayInputStream;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Sequence;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnrollmentKeysTest {
    /**
     * Creating under "other.alias" is refused, so every test creates, signs and deletes under this
     * alias.
     */
    private static final String ALIAS = "kuzz.push.enroll.test";
    private DartExecutor dart;

    @Before
    public void launch() {
        Host.install();
        dart = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().flutterEngine.getDartExecutor();
    }

    private DartSide.Reply call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // keyValues alternates name and value, so an odd count throws on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) args.put((String) keyValues[i], keyValues[i + 1]);
        // Blocks for up to 10000 ms waiting for the channel reply.
        return Host.await(dart.call("kuzz/android_push", method, args), 10000);
    }

    @Test
    public void createdKeyIsAttestedAndSigns() throws Exception {
        byte[] challenge = {9, 8, 7, 6};
        Map<?, ?> created = (Map<?, ?>) call("enrollmentKeyCreate", "alias", ALIAS, "challenge", challenge).value;
        PublicKey publicKey = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec((byte[]) created.get("publicKey")));
        ArrayList<?> chain = new ArrayList<>(CertificateFactory.getInstance("X.509")
                .generateCertificates(new ByteArrayInputStream(Base64.getDecoder().decode((String) created.get("chain")))));
        X509Certificate leaf = (X509Certificate) chain.get(0);
        assertEquals(publicKey, leaf.getPublicKey());
        // The leaf's extension value at this OID is an octet string wrapping a sequence; the
        // element at index 4 must equal the challenge passed at creation, {9, 8, 7, 6} here.
        ASN1Sequence description = ASN1Sequence.getInstance(ASN1OctetString.getInstance(leaf.getExtensionValue("1.3.6.1.4.1.11129.2.1.17")).getOctets());
        assertArrayEquals(challenge, ASN1OctetString.getInstance(description.getObjectAt(4)).getOctets());

        byte[] data = "enroll me".getBytes();
        Signature verifier = Signature.getInstance("SHA256withECDSA");
        verifier.initVerify(publicKey);
        verifier.update(data);
        // Signing happens with the key stored under ALIAS, so a successful verify with the
        // returned public key shows both belong to one key pair.
        assertTrue(verifier.verify((byte[]) call("enrollmentKeySign", "alias", ALIAS, "data", data).value));
    }

    @Test
    public void deletedKeyNoLongerSigns() throws Exception {
        call("enrollmentKeyCreate", "alias", ALIAS, "challenge", new byte[] {1});
        DartSide.Reply deleted = call("enrollmentKeyDelete", "alias", ALIAS);
        // Delete must complete without any error code before signing is tried.
        assertTrue(deleted.done && deleted.errorCode == null);
        DartSide.Reply signed = call("enrollmentKeySign", "alias", ALIAS, "data", new byte[] {1});
        // After deletion, signing answers with an error code and a message containing "No
        // enrollment key"; the whole reply is the assertion message.
        assertTrue(signed.toString(), signed.errorCode != null && String.valueOf(signed.errorMessage).contains("No enrollment key"));
    }

    @Test
    public void badArgumentsAreRefused() throws Exception {
        assertEquals("bad_args", call("enrollmentKeyCreate", "alias", "other.alias", "challenge", new byte[] {1}).errorCode);
        // A missing challenge on create and missing data on sign are both refused with bad_args.
        assertEquals("bad_args", call("enrollmentKeyCreate", "alias", ALIAS).errorCode);
        assertEquals("bad_args", call("enrollmentKeySign", "alias", ALIAS).errorCode);
    }
}
