/*
 * Launches the main activity as the launcher would, with the host devices installed, and sends one
 * call on each channel through the engine's Dart executor. It checks only the kind of answer each
 * call gets: a value of the right type, an error code for bad arguments, or not-implemented.
 */
package app.ralsarix.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void launchedActivityAnswersOnEveryChannel() {
        Host.install();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() drives the activity through creation to the resumed state, so the engine and its
        // channels exist before the first call.
        DartExecutor dart = Robolectric.buildActivity(MainActivity.class, launch).setup().get().flutterEngine.getDartExecutor();

        assertTrue(dart.call("kuzz/android_push", "permissionStatus", null).value instanceof String);
        assertEquals("bad_arguments", dart.call("kuzz/sign_in", "idToken", Collections.emptyMap()).errorCode);
        DartSide.Reply returned = dart.call("kuzz/return_to_app", "returnToApp", null);
        // done is checked explicitly because an unanswered reply would also have no error code.
        assertTrue(returned.done && returned.errorCode == null);
        assertTrue(dart.call("kuzz/media", "requiresLegacyMediaStoragePermission", null).value instanceof Boolean);
        // An unknown method name is answered as not implemented rather than as an error.
        assertTrue(dart.call("kuzz/age_signal", "unknown", null).notImplemented);
        assertTrue(dart.call("kuzz/huddle_audio", "getCapabilities", null).value instanceof Map);
        assertEquals("bad_digest", dart.call("kuzz/device_key", "signDigest", Collections.singletonMap("digest", new byte[3])).errorCode);
        assertEquals("bad_args", dart.call("kuzz/device_key_v2", "sign", Collections.emptyMap()).errorCode);
    }
}
