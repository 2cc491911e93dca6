package app.push;

import android.os.Handler;

import java.security.KeyStore;

import kotlin.jvm.functions.Function0;

/**
 * Removes an alias either from the keystore or from SqliteMigrations.pendingPaths.
 */
public final class KeyDeleteTask implements Function0 {
    public final String alias;
    public final int variant;

    public KeyDeleteTask(String alias, int variant) {
        this.variant = variant;
        this.alias = alias;
    }

    // Variant 0 deletes the keystore entry; any other variant removes the alias from SqliteMigrations.pendingPaths.
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        try {
            switch (this.variant) {
                case 0: {
                    String str = this.alias;
                    Handler handler = PushSupport.mainHandler;
                    KeyStore keyStore = KeyStore.getInstance("AndroidKeyStore");
                    keyStore.load(null);
                    keyStore.deleteEntry(str);
                    return null;
                }
                default: {
                    String str = this.alias;
                    // A null alias is a no-op. Removal holds LOCK so it is serialized with other
                    // pendingPaths users.
                    if (str != null) {
                        synchronized (SqliteMigrations.LOCK) {
                            SqliteMigrations.pendingPaths.remove(str);
                        }
                    }
                    return null;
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
