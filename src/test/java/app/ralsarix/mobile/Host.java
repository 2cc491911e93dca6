/*
 * Prepares the test device before an activity is launched by installing the keystore provider and
 * the audio devices. It also blocks on a pending Dart-side reply by idling Robolectric's main
 * looper until the reply is done or the time runs out.
 */
package app.ralsarix.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import devices.AudioDevices;

import io.flutter.embedding.engine.dart.DartSide;

import keystore.AndroidKeyStoreProvider;

/**
 * The host's part of the device, installed before the app starts: the stand-ins for the device's keystore
 * and its Opus codecs, microphone and speaker. It also waits, as the Dart side does, for the app's answers.
 */
public final class Host {
    public static void install() {
        AndroidKeyStoreProvider.install();
        AudioDevices.install();
    }

    /** Runs the main looper until the app has answered the call, for at most the given time. */
    public static DartSide.Reply await(DartSide.Reply reply, long millis) {
        long deadline = System.currentTimeMillis() + millis;
        // Idling once before the first check lets work that is already posted run, even when the
        // limit is zero.
        shadowOf(Looper.getMainLooper()).idle();
        while (!reply.done && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The reply is returned whether or not it finished, so callers must check done themselves.
        return reply;
    }
}
