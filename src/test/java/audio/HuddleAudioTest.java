/*
 * Drives the huddle-audio channel of a launched activity: calls go to kuzz/huddle_audio through
 * the Dart executor, and the PCM the app writes to an AudioTrack is collected by Robolectric's
 * audio-data listener. Calls the app makes back to Dart are read from the static DartSide.sent
 * list. The frames built here carry 16-bit samples right after the TOC byte, so a played or sent
 * frame can be checked byte for byte. Audio runs on other threads, so the waits use real time
 * while idling the main looper.
 */
package audio;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;
import devices.AudioDevices;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.dart.DartSide;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class HuddleAudioTest {
    private MainActivity activity;
    private DartExecutor dart;
    /**
     * The speaker listener writes to this list while the test thread reads it, so a copy-on-write
     * list lets iteration run while frames may still arrive.
     */
    private final List<byte[]> played = new CopyOnWriteArrayList<>();
    private final ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, data, format) -> played.add(data);

    @Before
    public void launch() {
        Host.install();
        // DartSide.sent is static, so clearing it keeps an earlier test's calls out of the counts.
        DartSide.sent.clear();
        // The listener is registered before launch, so nothing the app plays is missed.
        ShadowAudioTrack.addAudioDataListener(speaker);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        dart = activity.flutterEngine.getDartExecutor();
    }

    @After
    public void stop() {
        // Stopping in every case ends any session a test left running, and it happens before the
        // listener is removed.
        call("stop", null);
        ShadowAudioTrack.removeAudioDataListener(speaker);
    }

    @Test
    public void sessionPreparesStartsRoutesAndStopRestoresTheSavedMode() {
        AudioManager audio = activity.getSystemService(AudioManager.class);
        // Any mode other than the communication mode works here, so that stop restoring it can be
        // observed.
        audio.setMode(AudioManager.MODE_RINGTONE);
        assertEquals(true, ((Map<?, ?>) call("getCapabilities", null).value).get("opusDecoding"));
        grantMicrophone();
        // 960 samples per frame is 20 ms at 48,000 Hz.
        assertEquals(960, ((Map<?, ?>) call("prepare", config(48000)).value).get("frameSamples"));
        assertEquals(AudioManager.MODE_IN_COMMUNICATION, audio.getMode());
        assertNull(call("start", null).errorCode);
        assertEquals("invalid_state", call("start", null).errorCode);
        assertNull(call("setSpeakerEnabled", map("enabled", true)).errorCode);
        assertTrue(audio.isSpeakerphoneOn());
        assertNull(call("setMuted", map("muted", true)).errorCode);
        assertNull(call("stop", null).errorCode);
        // Stop puts back the mode held before prepare and turns the speakerphone off.
        assertEquals(AudioManager.MODE_RINGTONE, audio.getMode());
        assertFalse(audio.isSpeakerphoneOn());
    }

    @Test
    public void prepareRefusesALongRateOrAMissingPermissionAndStartNeedsPrepare() {
        assertEquals("invalid_state", call("start", null).errorCode);
        assertEquals("microphone_permission_denied", call("prepare", config(48000)).errorCode);
        grantMicrophone();
        // The same rate given as a Long is refused, while the Integer 48000 is accepted elsewhere.
        assertEquals("invalid_configuration", call("prepare", config(48000L)).errorCode);
        // A failed prepare leaves no session to start.
        assertEquals("invalid_state", call("start", null).errorCode);
    }

    @Test
    public void permissionRequestWaitsForTheResultAndASecondOneIsRefused() {
        DartSide.Reply first = call("requestMicrophonePermission", null);
        // The first request stays open until onRequestPermissionsResult arrives.
        assertFalse(first.done);
        assertEquals("permission_request_in_progress", call("requestMicrophonePermission", null).errorCode);
        // The request went to the activity under code 7342, which the result delivered below
        // repeats.
        assertEquals(7342, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantMicrophone();
        activity.onRequestPermissionsResult(7342, new String[] {RECORD_AUDIO}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals("granted", first.value);
        // Once the permission is held, a new request answers granted straight away.
        assertEquals("granted", call("requestMicrophonePermission", null).value);
        assertEquals(true, call("openSystemSettings", null).value);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());
    }

    @Test
    public void remoteFramesPlayOnceThreeAreBufferedAndOldOnesAreDroppedAcrossTheWrap() throws Exception {
        prepareAndStart();
        // Out-of-range input is refused: peer 256, a timestamp of 2^32 that no longer fits in 32
        // unsigned bits, and peer -1.
        assertEquals("invalid_arguments", call("playRemoteOpusFrame", frame(256, 1)).errorCode);
        Map<String, Object> late = frame(1, 1);
        late.put("timestamp48k", 0x1_0000_0000L);
        assertEquals("invalid_arguments", call("playRemoteOpusFrame", late).errorCode);
        assertEquals("invalid_arguments", call("removeRemotePeer", map("peerIndex", -1)).errorCode);

        // Two buffered frames are not enough to start playout, so nothing has played after 200 ms.
        play(65534, 65535);
        Thread.sleep(200);
        assertTrue(played.isEmpty());
        // The third frame, sequence 0 after the 16-bit wrap, starts playout, and the oldest frame,
        // 65534, plays first.
        play(0);
        await(() -> played.size() == 1);
        // The resent 65534, 65535 and 0 have been taken already and must not play again; only 1
        // adds a fourth frame, and the pause below confirms that nothing more arrives.
        play(65534, 65535, 0, 1);
        await(() -> played.size() == 4);
        Thread.sleep(100);
        List<Integer> sequences = new ArrayList<>();
        // Each frame decodes to PCM whose first sample is its sequence number, read little-endian:
        // the bytes FE FF give 65534.
        for (byte[] pcm : played) sequences.add((pcm[0] & 0xFF) | (pcm[1] & 0xFF) << 8);
        assertEquals(Arrays.asList(65534, 65535, 0, 1), sequences);
        assertNull(call("removeRemotePeer", map("peerIndex", 3)).errorCode);
    }

    @Test
    public void theSixteenthPeerIsAdmittedOnlyOverAStaleOrWeakerOne() {
        ActivityTracker tracker = new ActivityTracker();
        // Fifteen peers are admitted at -30, except peer 7 at -50, which makes it the weakest.
        for (int peer = 0; peer < 15; peer++) {
            assertTrue(tracker.recordActivity(peer, peer == 7 ? -50 : -30).admitted);
        }
        // A sixteenth peer at -50 is no stronger than the weakest one, so it is refused.
        assertFalse(tracker.recordActivity(15, -50).admitted);
        AdmissionResult louder = tracker.recordActivity(15, -40);
        assertTrue(louder.admitted);
        assertEquals(Integer.valueOf(7), louder.evictedPeer);
        // After one second on Robolectric's clock, every peer except 3 is refreshed (7 is already
        // gone), which leaves 3 as the only stale peer.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        for (int peer = 0; peer < 16; peer++) {
            if (peer != 3 && peer != 7) tracker.recordActivity(peer, -30);
        }
        // Even at -90, quieter than all the others, the newcomer is admitted over the stale peer
        // 3.
        AdmissionResult quiet = tracker.recordActivity(16, -90);
        assertTrue(quiet.admitted);
        assertEquals(Integer.valueOf(3), quiet.evictedPeer);
    }

    @Test
    public void capturedFramesReachDartAsOpusPacketsAndMutedFramesLeaveNoGap() throws Exception {
        // The debuggable flag is set before start, and the test then expects one
        // captureDiagnostics call that reports zero frames.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        prepareAndStart();
        await(() -> sent("captureDiagnostics").size() == 1);
        assertEquals(0L, sent("captureDiagnostics").get(0).get("frames"));

        AudioDevices.speak(tone(1000));
        AudioDevices.speak(tone(2000));
        await(() -> sent("localOpusFrame").size() == 2);
        assertNull(call("setMuted", map("muted", true)).errorCode);
        AudioDevices.speak(tone(3000));
        // The 300 ms give the muted tone time to pass through capture, and no packet may come of
        // it.
        Thread.sleep(300);
        assertNull(call("setMuted", map("muted", false)).errorCode);
        AudioDevices.speak(tone(4000));
        await(() -> sent("localOpusFrame").size() == 3);

        List<Map<?, ?>> packets = sent("localOpusFrame");
        // Muted frames take no sequence number or time: the third packet follows on as 2 and 1920,
        // which is 960 samples after the second.
        assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(packets.get(0).get("sequence"), packets.get(1).get("sequence"), packets.get(2).get("sequence")));
        assertEquals(Arrays.asList(0L, 960L, 1920L), Arrays.asList(packets.get(0).get("timestamp48k"), packets.get(1).get("timestamp48k"), packets.get(2).get("timestamp48k")));
        assertEquals(-30, packets.get(0).get("levelDbov"));
        // The packet carries the unmuted tone's samples after the TOC byte, in the same layout
        // packet() builds.
        assertArrayEquals(packet(tone(4000)), (byte[]) packets.get(2).get("opus"));

        // An error from the microphone must surface as exactly one nativeFailure call with the
        // code capture_failed.
        AudioDevices.microphoneError = -3;
        await(() -> sent("nativeFailure").size() == 1);
        assertEquals("capture_failed", sent("nativeFailure").get(0).get("code"));
    }

    private DartSide.Reply call(String method, Object arguments) {
        return dart.call("kuzz/huddle_audio", method, arguments);
    }

    private void grantMicrophone() {
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO);
    }

    private void prepareAndStart() {
        grantMicrophone();
        assertNull(call("prepare", config(48000)).errorCode);
        assertNull(call("start", null).errorCode);
    }

    private void play(int... sequences) {
        for (int sequence : sequences) assertNull(call("playRemoteOpusFrame", frame(4, sequence)).errorCode);
    }

    private static Map<String, Object> config(Object sampleRate) {
        return map("protocolVersion", 2, "sampleRateHz", sampleRate, "channels", 1, "frameSamples", 960);
    }

    /** A remote frame whose one decoded sample carries its sequence number. */
    private static Map<String, Object> frame(int peer, int sequence) {
        // Sequence 65535 gives the bytes TOC, FF, FF and the timestamp 960 × 65535 = 62,913,600.
        byte[] opus = {AudioDevices.TOC, (byte) sequence, (byte) (sequence >> 8)};
        return map("peerIndex", peer, "sequence", sequence, "timestamp48k", 960L * sequence, "levelDbov", -20, "opus", opus);
    }

    private static short[] tone(int amplitude) {
        short[] samples = new short[960];
        Arrays.fill(samples, (short) amplitude);
        return samples;
    }

    private static byte[] packet(short[] pcm) {
        // One TOC byte comes first, then two bytes per sample with the low byte first, so 960
        // samples make 1,921 bytes.
        byte[] bytes = new byte[1 + pcm.length * 2];
        bytes[0] = AudioDevices.TOC;
        for (int i = 0; i < pcm.length; i++) {
            bytes[1 + 2 * i] = (byte) pcm[i];
            bytes[2 + 2 * i] = (byte) (pcm[i] >> 8);
        }
        return bytes;
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        // Keys and values alternate, so an odd count throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private static List<Map<?, ?>> sent(String method) {
        List<Map<?, ?>> calls = new ArrayList<>();
        for (DartSide.Sent item : DartSide.sent) {
            if (item.channel.equals("kuzz/huddle_audio") && item.call.method.equals(method)) calls.add((Map<?, ?>) item.call.arguments);
        }
        return calls;
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Real time: Robolectric's clock stands still while the audio threads run.
        for (int tries = 0; tries < 1000; tries++, Thread.sleep(5)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        fail("timed out");
    }
}
