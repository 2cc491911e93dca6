// Stand-in for the device's AndroidKeyStore JCA provider: EC key pairs made from a KeyGenParameterSpec,
// kept per alias with a certificate chain (the leaf carries the attestation challenge as Android's key
// attestation extension), read back and deleted through KeyStore. As on a device, a private key signs only
// through this provider, and only with a digest its spec authorized. The host's part installs it.
package keystore;

import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.StrongBoxUnavailableException;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreSpi;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.Signature;
import java.security.SignatureException;
import java.security.SignatureSpi;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.security.interfaces.ECKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Enumerated;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSequence;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

public final class AndroidKeyStoreProvider extends Provider {
    /** Set by the host's part when the device's keystore has no StrongBox: StrongBox requests then fail. */
    public static volatile boolean refuseStrongBox;

    // The keys themselves are made and certified by BouncyCastle.
    static final Provider BC = new BouncyCastleProvider();
    static final Map<String, Object[]> ENTRIES = new ConcurrentHashMap<>(); // alias -> {StoredKey, Certificate[]}
    static KeyPair root;
    static X509Certificate rootCert;

    AndroidKeyStoreProvider() {
        super("AndroidKeyStore", "1.0", "Android KeyStore stand-in");
        // Registers only EC key generation and SHA-256 or raw ECDSA signing; the device's provider
        // also offers RSA and symmetric keys, other digests and more.
        put("KeyPairGenerator.EC", Generator.class.getName());
        put("KeyStore.AndroidKeyStore", Store.class.getName());
        put("Signature.NONEwithECDSA", RawSigner.class.getName());
        put("Signature.NONEwithECDSA SupportedKeyClasses", StoredKey.class.getName());
        put("Signature.SHA256withECDSA", Sha256Signer.class.getName());
        put("Signature.SHA256withECDSA SupportedKeyClasses", StoredKey.class.getName());
    }

    /** Installs a fresh, empty keystore, as a newly set-up device has it. */
    public static synchronized void install() {
        Security.removeProvider("AndroidKeyStore");
        ENTRIES.clear();
        refuseStrongBox = false;
        root = null;
        Security.addProvider(new AndroidKeyStoreProvider());
    }

    static X509Certificate certificate(KeyPair subject, KeyPair issuer, String issuerName, String name, byte[] challenge) throws Exception {
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(new X500Principal(issuerName),
                BigInteger.valueOf(new SecureRandom().nextInt() & 0x7fffffff), new Date(0), new Date(2461449600000L),
                new X500Principal(name), subject.getPublic());
        if (challenge != null) {
            // KeyDescription: versions and security levels, attestationChallenge, uniqueId, two empty authorization lists.
            ASN1EncodableVector description = new ASN1EncodableVector();
            description.add(new ASN1Integer(100));
            description.add(new ASN1Enumerated(0));
            description.add(new ASN1Integer(100));
            description.add(new ASN1Enumerated(0));
            description.add(new DEROctetString(challenge));
            description.add(new DEROctetString(new byte[0]));
            // Both authorization lists stay empty; on a device they describe the key, such as its
            // algorithm, purposes and digests.
            description.add(new DERSequence());
            description.add(new DERSequence());
            builder.addExtension(new ASN1ObjectIdentifier("1.3.6.1.4.1.11129.2.1.17"), false, new DERSequence(description));
        }
        return new JcaX509CertificateConverter().getCertificate(
                builder.build(new JcaContentSignerBuilder("SHA256withECDSA").setProvider(BC).build(issuer.getPrivate())));
    }

    public static final class Generator extends KeyPairGeneratorSpi {
        private KeyGenParameterSpec spec;

        @Override
        public void initialize(int keysize, SecureRandom random) {
            throw new UnsupportedOperationException("a KeyGenParameterSpec is required");
        }

        @Override
        public void initialize(AlgorithmParameterSpec params, SecureRandom random) {
            // Any other spec type fails here with ClassCastException, and nothing in the spec is
            // checked; the device's generator throws InvalidAlgorithmParameterException instead.
            spec = (KeyGenParameterSpec) params;
        }

        @Override
        public KeyPair generateKeyPair() {
            if (spec.isStrongBoxBacked() && refuseStrongBox) {
                throw new StrongBoxUnavailableException("No StrongBox on this device");
            }
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("EC", BC);
                // Only the spec's curve parameters are used and its key size is ignored; the
                // device's generator also takes a key size alone, defaulting to 256 bits.
                generator.initialize(spec.getAlgorithmParameterSpec());
                KeyPair pair = generator.generateKeyPair();
                byte[] challenge = spec.getAttestationChallenge();
                Certificate[] chain;
                if (challenge == null) {
                    // Without attestation the key gets a self-signed certificate.
                    chain = new Certificate[] {certificate(pair, pair, "CN=Android Keystore Key", "CN=Android Keystore Key", null)};
                } else {
                    synchronized (AndroidKeyStoreProvider.class) {
                        if (root == null) {
                            KeyPairGenerator rootGenerator = KeyPairGenerator.getInstance("EC", BC);
                            rootGenerator.initialize(new ECGenParameterSpec("secp256r1"));
                            root = rootGenerator.generateKeyPair();
                            rootCert = certificate(root, root, "CN=Attestation Root", "CN=Attestation Root", null);
                        }
                    }
                    // One root, made with the first attested key after install, signs every later
                    // attested key; a device's chain ends at a root fixed by the platform.
                    chain = new Certificate[] {certificate(pair, root, "CN=Attestation Root", "CN=Android Keystore Key", challenge), rootCert};
                }
                List<String> digests = spec.isDigestsSpecified() ? Arrays.asList(spec.getDigests()) : Collections.emptyList();
                StoredKey key = new StoredKey(pair.getPrivate(), digests);
                ENTRIES.put(spec.getKeystoreAlias(), new Object[] {key, chain});
                return new KeyPair(pair.getPublic(), key);
            } catch (Exception e) {
                throw new java.security.ProviderException(e);
            }
        }
    }

    /** A key held in the keystore: its material never leaves it, and it carries the digests it may sign with. */
    public static final class StoredKey implements PrivateKey, ECKey {
        final PrivateKey material;
        final List<String> digests;

        StoredKey(PrivateKey material, List<String> digests) {
            this.material = material;
            this.digests = digests;
        }

        @Override
        public String getAlgorithm() {
            return "EC";
        }

        @Override
        public String getFormat() {
            return null;
        }

        @Override
        public byte[] getEncoded() {
            return null;
        }

        @Override
        public ECParameterSpec getParams() {
            return ((ECKey) material).getParams();
        }
    }

    /** Signs with a stored key, refusing a digest that the key's spec did not authorize. */
    static class Signer extends SignatureSpi {
        private final String algorithm;
        private final String digest;
        private Signature delegate;

        Signer(String algorithm, String digest) {
            this.algorithm = algorithm;
            this.digest = digest;
        }

        @Override
        protected void engineInitSign(PrivateKey key) throws InvalidKeyException {
            if (!(key instanceof StoredKey)) {
                throw new InvalidKeyException("not an AndroidKeyStore key");
            }
            // Only digests are checked: the key's purposes, validity and user-authentication rules
            // are not, though the device's keystore enforces them when signing starts.
            if (!((StoredKey) key).digests.contains(digest)) {
                throw new InvalidKeyException("Incompatible digest: " + digest);
            }
            try {
                delegate = Signature.getInstance(algorithm, BC);
            } catch (Exception e) {
                throw new InvalidKeyException(e);
            }
            delegate.initSign(((StoredKey) key).material);
        }

        @Override
        protected void engineInitVerify(java.security.PublicKey key) throws InvalidKeyException {
            throw new InvalidKeyException("verification uses the public key");
        }

        @Override
        protected void engineUpdate(byte b) throws SignatureException {
            delegate.update(b);
        }

        @Override
        protected void engineUpdate(byte[] b, int off, int len) throws SignatureException {
            delegate.update(b, off, len);
        }

        @Override
        protected byte[] engineSign() throws SignatureException {
            return delegate.sign();
        }

        @Override
        protected boolean engineVerify(byte[] sigBytes) throws SignatureException {
            throw new SignatureException("verification uses the public key");
        }

        @Override
        @Deprecated
        protected void engineSetParameter(String param, Object value) {
            throw new UnsupportedOperationException();
        }

        @Override
        @Deprecated
        protected Object engineGetParameter(String param) {
            throw new UnsupportedOperationException();
        }
    }

    public static final class RawSigner extends Signer {
        public RawSigner() {
            super("NONEwithECDSA", "NONE");
        }
    }

    public static final class Sha256Signer extends Signer {
        public Sha256Signer() {
            super("SHA256withECDSA", "SHA-256");
        }
    }

    public static final class Store extends KeyStoreSpi {
        @Override
        public Key engineGetKey(String alias, char[] password) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : (StoredKey) entry[0];
        }

        @Override
        public Certificate[] engineGetCertificateChain(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : ((Certificate[]) entry[1]).clone();
        }

        @Override
        public Certificate engineGetCertificate(String alias) {
            Object[] entry = ENTRIES.get(alias);
            return entry == null ? null : ((Certificate[]) entry[1])[0];
        }

        @Override
        public void engineDeleteEntry(String alias) {
            ENTRIES.remove(alias);
        }

        @Override
        public Enumeration<String> engineAliases() {
            return Collections.enumeration(ENTRIES.keySet());
        }

        @Override
        public boolean engineContainsAlias(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public int engineSize() {
            return ENTRIES.size();
        }

        @Override
        public boolean engineIsKeyEntry(String alias) {
            return ENTRIES.containsKey(alias);
        }

        @Override
        public boolean engineIsCertificateEntry(String alias) {
            return false;
        }

        /**
         * Accepts any stream and password; the device's keystore throws IllegalArgumentException
         * unless both are null.
         */
        @Override
        public void engineLoad(InputStream stream, char[] password) {
        }

        @Override
        public Date engineGetCreationDate(String alias) {
            // Throws; the device's keystore returns when the entry was created.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) {
            // Importing is refused; the device's keystore can store imported keys and certificates
            // under an alias.
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineSetCertificateEntry(String alias, Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String engineGetCertificateAlias(Certificate cert) {
            throw new UnsupportedOperationException();
        }

        @Override
        public void engineStore(OutputStream stream, char[] password) {
            throw new UnsupportedOperationException();
        }
    }
}
