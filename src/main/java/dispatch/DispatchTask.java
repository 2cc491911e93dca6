/*
 * Each kind casts first and second to the types its job expects, so a mismatched pair throws
 * ClassCastException inside run. Kinds 8 and 9 call channel methods directly, so they rely on
 * being run on the main thread. Kind 4 only ever answers through a main-looper Handler, so it can
 * run anywhere. Any kind not handled here falls through to a no-op.
 */
package dispatch;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import app.push.AndroidPushPlugin;

import io.flutter.embedding.engine.FlutterEngine;

import io.flutter.plugin.common.MethodChannel;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import kotlin.jvm.internal.Ref;

import runtime.WakeFlag;

/**
 * The app's multi-kind task. Kind 4 (on a worker thread) answers a video's poster frame; kind 8
 * sends an event to the Dart side of every attached
 * engine; kind 9 answers a call with the error that its work threw; kind 10 ends a wake.
 */
public final class DispatchTask implements Runnable {
    private final int kind;
    private final Object first;
    private final Object second;

    public DispatchTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4: {
                // first is a video's path, second the call's reply. Runs on a worker thread and
                // answers on the main thread: the JPEG bytes of the video's first frame, or
                // poster_failed with the exception's class name.
                MethodChannel.Result reply = (MethodChannel.Result) second;
                // The handler is made before the try, so both the success branch and the failure
                // branch post to the main looper.
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource((String) first);
                    // getFrameAtTime can return null; compress on null then throws, which lands in
                    // the catch as poster_failed.
                    Bitmap frame = retriever.getFrameAtTime(0L);
                    retriever.release();
                    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
                    // Quality 85 on the 0 to 100 JPEG scale; the bytes are read from the stream
                    // inside the posted lambda, after compress has finished.
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
                    main.post(() -> reply.success(jpeg.toByteArray()));
                } catch (Exception e) {
                    // The details carry only the exception's simple class name, such as
                    // IllegalArgumentException, not its message.
                    main.post(() -> reply.error("poster_failed", "Unable to generate a video poster.", e.getClass().getSimpleName()));
                }
                break;
            }
            case 8: {
                // first is the event name, second its arguments.
                ArrayList<Object> plugins;
                // The copy is taken under the list's lock, so plugins attaching or detaching
                // meanwhile do not disturb the loop, and invokeMethod runs outside the lock.
                synchronized (AndroidPushPlugin.engines) {
                    plugins = new ArrayList<Object>(AndroidPushPlugin.engines);
                }
                for (Object plugin : plugins) {
                    MethodChannel channel = ((AndroidPushPlugin) plugin).channel;
                    // A plugin without a channel is skipped; the null callback means any answer
                    // from Dart is ignored.
                    if (channel != null) channel.invokeMethod((String) first, second, null);
                }
                break;
            }
            case 9: {
                // first is the call's reply, second the exception; its class name is the error code.
                Exception error = (Exception) second;
                ((MethodChannel.Result) first).error(error.getClass().getSimpleName(), error.getMessage(), null);
                break;
            }
            case 10: {
                // first is the wake's flag, second the ref holding the wake's engine, if one started.
                // The flag is set first, so an engine that has not started yet never starts.
                ((WakeFlag) first).active = true;
                Ref.ObjectRef<?> ref = (Ref.ObjectRef<?>) second;
                FlutterEngine engine = (FlutterEngine) ref.element;
                if (engine != null) {
                    // The ref is cleared before destroy, so a later reader of the ref finds null
                    // instead of a destroyed engine.
                    ref.element = null;
                    engine.destroy();
                }
                break;
            }
            case 24:
                // first is the shake integration, second the activity its feedback form shows on.
                ((io.sentry.android.core.FeedbackShakeIntegration) first).b((android.app.Activity) second);
                break;
            default:
                break;
        }
    }
}
