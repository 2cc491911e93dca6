package app.ralsarix.mobile;

import devices.AudioDevices;

import keystore.AndroidKeyStoreProvider;

/**
 * The host's part of the device, installed before the app starts: the stand-ins for the device's keystore
 * and its Opus codecs, microphone and speaker.
 */
public final class Host {
    public static void install() {
        AndroidKeyStoreProvider.install();
        AudioDevices.install();
    }
}
