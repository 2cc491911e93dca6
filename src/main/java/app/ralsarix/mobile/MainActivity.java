package app.ralsarix.mobile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.os.Build;

import audio.CallbackDispatcher;
import audio.CompressFormatMap;
import audio.HeaderDecodedListener;
import audio.HuddleAudioChannel;
import audio.PendingRequestState;
import audio.PlatformMethodHandler;

import devicekey.DeviceKeyChannel;

import io.flutter.embedding.engine.FlutterEngine;

import io.flutter.embedding.android.FlutterFragmentActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * The app's one activity: hosts the Flutter engine and sets up the app's own channels on it.
 */
public final class MainActivity extends FlutterFragmentActivity {
    /**
     * Read by the channel handlers before they run.
     */
    public static int CLASS_INIT;

    /**
     * The one age signal request in flight, if any.
     */
    public final PendingRequestState ageSignalState = new PendingRequestState();

    public HuddleAudioChannel huddleAudio;

    @Override
    public void configureFlutterEngine(FlutterEngine engine) {
        super.configureFlutterEngine(engine);
        BinaryMessenger messenger = engine.getDartExecutor();
        new MethodChannel(messenger, "kuzz/sign_in").setMethodCallHandler(new PlatformMethodHandler(this, 0));
        new MethodChannel(messenger, "kuzz/return_to_app").setMethodCallHandler(new PlatformMethodHandler(this, 1));
        new MethodChannel(messenger, "kuzz/media").setMethodCallHandler(new PlatformMethodHandler(this, 2));
        new MethodChannel(messenger, "kuzz/age_signal").setMethodCallHandler(new PlatformMethodHandler(this, 3));
        MethodChannel huddleChannel = new MethodChannel(messenger, "kuzz/huddle_audio");
        huddleAudio = new HuddleAudioChannel(this, huddleChannel);
        huddleChannel.setMethodCallHandler(new CallbackDispatcher(1, huddleAudio));
        DeviceKeyChannel deviceKeys = new DeviceKeyChannel(this, messenger);
        new MethodChannel(messenger, "kuzz/device_key_v2").setMethodCallHandler(new CallbackDispatcher(2, deviceKeys));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 7342 && huddleAudio != null) {
            huddleAudio.onMicrophonePermissionResult(grantResults.length > 0 && grantResults[0] == 0);
        }
    }

    public static void replyBadArguments(MethodChannel.Result result, String message) {
        result.error("bad_arguments", message, null);
    }

    public static void compressAndReply(byte[] bytes, MethodChannel.Result result, Bitmap.CompressFormat format, String errorCode, String errorMessage, Object errorDetails) {
        // Only the pixels are kept: the bytes are decoded and encoded anew in the asked format, so
        // whatever the source carried beside them (EXIF, text chunks...) is gone.
        try {
            Bitmap bitmap = Build.VERSION.SDK_INT >= 28
                    ? ImageDecoder.decodeBitmap(ImageDecoder.createSource(ByteBuffer.wrap(bytes)), new HeaderDecodedListener())
                    : BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            int quality = CompressFormatMap.$SwitchMap$android$graphics$Bitmap$CompressFormat[format.ordinal()] == 2 ? 92 : 100;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (bitmap != null && bitmap.compress(format, quality, out)) {
                result.success(out.toByteArray());
                return;
            }
        } catch (Exception ignored) {
        }
        result.error(errorCode, errorMessage, errorDetails);
    }
}
