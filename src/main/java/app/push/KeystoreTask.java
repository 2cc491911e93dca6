/*
 * Runs one of two Android Keystore operations as a Function0, so a caller can run it off the main
 * thread. Variant 0 creates an attested signing key under the alias. Any other variant signs the
 * challenge with the key already stored under that alias, so signing depends on creation having
 * run first. Every failure, checked or not, leaves invoke unwrapped.
 */
package app.push;

import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.spec.ECGenParameterSpec;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class KeystoreTask implements Function0 {
    public final String alias;
    public final byte[] challenge;
    public final int variant;

    /**
     * Both variants need a non-null alias. For creation, challenge is the attestation challenge;
     * otherwise it is the data to sign.
     */
    public KeystoreTask(int variant, String alias, byte[] challenge) {
        this.variant = variant;
        this.alias = alias;
        this.challenge = challenge;
    }

    // Variant 0 creates an attested EC key pair; any other variant signs the challenge with the stored key.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            int i = this.variant;
            PrivateKey privateKey = null;
            String str = this.alias;
            byte[] bArr = this.challenge;
            switch (i) {
                case 0: {
                    Handler handler = PushSupport.mainHandler;
                    Intrinsics.checkNotNull(str);
                    KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("EC", "AndroidKeyStore");
                    // The key is an EC key on the secp256r1 curve, usable only for signing with
                    // SHA-256, and the challenge is embedded in its attestation certificate.
                    keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(str, KeyProperties.PURPOSE_SIGN).setAlgorithmParameterSpec(new ECGenParameterSpec("secp256r1")).setDigests("SHA-256").setAttestationChallenge(bArr).build());
                    KeyPair keyPairGenerateKeyPair = keyPairGenerator.generateKeyPair();
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // The chain is read back from the keystore after generation because the
                    // KeyPair itself carries no certificates.
                    Certificate[] certificateChain = keyStore.getCertificateChain(str);
                    if (certificateChain == null) {
                        throw new IllegalStateException("Keystore returned no attestation chain");
                    }
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    // Each certificate's DER encoding is appended with no separator, so a reader
                    // must split them by their own length fields; three certificates of 600, 550
                    // and 500 bytes give 1650 bytes and a 2200-character Base64 string with no
                    // line breaks.
                    for (Certificate certificate : certificateChain) {
                        byteArrayOutputStream.write(certificate.getEncoded());
                    }
                    return MapsKt.mapOf(new Pair("chain", Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.NO_WRAP)), new Pair("publicKey", keyPairGenerateKeyPair.getPublic().getEncoded()));
                }
                default: {
                    Handler handler = PushSupport.mainHandler;
                    Intrinsics.checkNotNull(str);
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    // A missing alias and an entry that isn't a private key both end in the No
                    // enrollment key error.
                    Key key = keyStore.getKey(str, null);
                    if (key instanceof PrivateKey) {
                        privateKey = (PrivateKey) key;
                    }
                    if (privateKey == null) {
                        throw new IllegalStateException("No enrollment key");
                    }
                    Signature signature = Signature.getInstance("SHA256withECDSA");
                    signature.initSign(privateKey);
                    signature.update(bArr);
                    // Returns the ECDSA signature over the SHA-256 digest of the challenge.
                    byte[] signed = signature.sign();
                    Intrinsics.checkNotNullExpressionValue(signed, "run(...)");
                    return signed;
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unwrapped, since Function0.invoke declares none.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
