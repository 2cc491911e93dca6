package audio;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import stats.LoudnessReport;

/**
 * The huddle's state on the Android side (CallbackDispatcher kind 1 answers its channel): the activity, the
 * communication audio session, the running media engine, a waiting microphone permission request, and the
 * calls made to the Dart side on the same channel.
 */
public final class HuddleAudioChannel {
    public final Activity activity;
    public final MethodChannel channel;
    public final AudioManager audioManager;
    /** The mode before prepare; non-null while the session is prepared. */
    public Integer savedAudioMode;
    public boolean audioFocusHeld;
    public boolean speakerEnabled;
    public HuddleMediaEngine mediaEngine;
    public MethodChannel.Result pendingPermissionResult;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Regaining focus after another app held it puts the huddle's route back. */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) applyAudioRoute();
    };

    public HuddleAudioChannel(Activity activity, MethodChannel channel) {
        this.activity = activity;
        this.channel = channel;
        this.audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    @SuppressWarnings("deprecation")
    public void applyAudioRoute() {
        audioManager.setSpeakerphoneOn(speakerEnabled);
    }

    public void setSpeakerEnabled(boolean enabled) {
        speakerEnabled = enabled;
        applyAudioRoute();
    }

    /** Gives focus back, leaves the speaker and restores the mode saved by prepare. */
    @SuppressWarnings("deprecation")
    public void releaseAudioSession() {
        if (audioFocusHeld) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioFocusHeld = false;
        }
        setSpeakerEnabled(false);
        if (savedAudioMode != null) {
            audioManager.setMode(savedAudioMode);
            savedAudioMode = null;
        }
    }

    /** MainActivity's onRequestPermissionsResult for request 7342 answers the waiting requestMicrophonePermission. */
    public void onMicrophonePermissionResult(boolean granted) {
        MethodChannel.Result result = pendingPermissionResult;
        pendingPermissionResult = null;
        if (result != null) result.success(granted ? "granted" : "denied");
    }

    public void emitLocalPacket(int sequence, long timestamp48k, int levelDbov, byte[] opus) {
        Map<String, Object> packet = new HashMap<>();
        packet.put("sequence", sequence);
        packet.put("timestamp48k", timestamp48k);
        packet.put("levelDbov", levelDbov);
        packet.put("opus", opus);
        send("localOpusFrame", packet);
    }

    public void emitNativeFailure(String code, String message) {
        Map<String, Object> failure = new HashMap<>();
        failure.put("code", code);
        failure.put("message", message);
        send("nativeFailure", failure);
    }

    public void emitCaptureDiagnostics(LoudnessReport report) {
        send("captureDiagnostics", report.values);
    }

    /** Calls to the Dart side go out on the main thread, as Flutter requires. */
    private void send(String method, Object arguments) {
        mainHandler.post(() -> channel.invokeMethod(method, arguments));
    }
}
