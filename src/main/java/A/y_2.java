// A deferred task on a target, chosen by kind (the app's own lambdas under an obfuscated name).
package A;

import devicekey.DeviceKeyChannel;

import java.security.KeyStore;

import kotlin.jvm.functions.Function0;

public final class y_2 implements Function0<Object> {
    public final int kind;
    public final Object target;

    public y_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    // Kind 10: the device key's public key (X.509 encoded), the key being made on first use.
    @Override
    public Object invoke() {
        DeviceKeyChannel deviceKeys = (DeviceKeyChannel) target;
        deviceKeys.getPrivateKey();
        try {
            KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
            keyStore.load(null);
            return keyStore.getCertificate(DeviceKeyChannel.KEY_ALIAS).getPublicKey().getEncoded();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
