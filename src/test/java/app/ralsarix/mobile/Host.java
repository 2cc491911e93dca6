package app.ralsarix.mobile;

/**
 * The host's part of the device, installed before the app starts: the stand-ins that stand for the
 * device's keystore and codecs.
 */
public final class Host {
    public static void install() {
        keystore.AndroidKeyStoreProvider.install();
    }
}
