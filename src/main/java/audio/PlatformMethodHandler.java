/*
 * Serves Flutter method-channel calls for the main activity, with channelKind choosing the
 * handler: 0 requests a Google ID token, 1 brings the activity back to the front, 2 runs media
 * helpers, and any other value requests an age signal. Each handler accepts only its own method
 * names, answers anything else with notImplemented, and checks argument types before doing any
 * work. File-based media jobs run on new threads. The age-signal handler shares the activity's
 * PendingRequestState, so only one request is in flight and replies from superseded requests are
 * dropped.
 */
package audio;

import adapters.ListenerAdapter;

import agesignal.AgeSignalClient;
import agesignal.AgeSignalRequest;
import agesignal.AgeSignalService;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.CancellationSignal;

import app.ralsarix.mobile.MainActivity;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

import androidx.core.content.ContextCompat;

import app.camera.core.TaskRunner;

import credentials.CredentialRequest;

import internal.KeyedFunction;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Executor;

import options.GoogleSignInOption;

import remote.BindingTask;
import remote.RemoteBinding;

import signin.CredentialClient;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import dispatch.DispatchTask;

public final class PlatformMethodHandler implements MethodChannel.MethodCallHandler {
    /**
     * Fixed at construction; one handler instance serves a single channel kind.
     */
    public final int channelKind;
    public final MainActivity activity;

    public PlatformMethodHandler(MainActivity mainActivity, int channelKind) {
        this.channelKind = channelKind;
        this.activity = mainActivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        switch(this.channelKind) {
            case 0:
                MainActivity signInActivity = this.activity;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                // Any method other than idToken on this channel gets notImplemented.
                if (!Intrinsics.areEqual(methodCall.method, "idToken")) {
                    result.notImplemented();
                    return;
                }
                String clientId = (String) methodCall.argument("clientId");
                String nonce = (String) methodCall.argument("nonce");
                // Both values must be present and non-empty; a null or empty clientId or nonce
                // skips to the bad_arguments reply below.
                if (clientId != null && clientId.length() != 0 && nonce != null && nonce.length() != 0) {
                    GoogleSignInOption option = new GoogleSignInOption(clientId, nonce);
                    ArrayList options = new ArrayList();
                    options.add(option);
                    // The request carries exactly one option, the Google sign-in option built from
                    // the client id and nonce.
                    CredentialRequest request = new CredentialRequest(CollectionsKt.toList(options));
                    try {
                        CredentialClient client = new CredentialClient(6);
                        CancellationSignal cancellationSignal = new CancellationSignal();
                        // Callbacks run on the main thread, where GoogleSignInCallback completes
                        // the result.
                        Executor mainExecutor = ContextCompat.getMainExecutor(signInActivity);
                        Intrinsics.checkNotNullExpressionValue(mainExecutor, "getMainExecutor(...)");
                        // The handler returns without replying; the callback completes the result
                        // later.
                        client.requestCredential(signInActivity, request, cancellationSignal, mainExecutor, new GoogleSignInCallback(result));
                        return;
                    } catch (Exception exception) {
                        // Failures while starting the request reply unavailable, with only the
                        // exception's simple class name as the message.
                        String simpleName = exception.getClass().getSimpleName();
                        result.error("unavailable", simpleName, null);
                        return;
                    }
                }
                // Example: a clientId is given but the nonce is null or empty, so the call lands
                // here.
                result.error("bad_arguments", "clientId and nonce are required.", null);
                return;
            case 1:
                MainActivity returnActivity = this.activity;
                int returnChannelInit = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                if (!Intrinsics.areEqual(methodCall.method, "returnToApp")) {
                    result.notImplemented();
                    return;
                }
                try {
                    // Only an activity without window focus is relaunched; a focused one just gets
                    // the success reply.
                    if (!returnActivity.hasWindowFocus()) {
                        Intent intent = new Intent(returnActivity, MainActivity.class);
                        // SINGLE_TOP together with CLEAR_TOP brings an existing instance to the
                        // top by finishing the activities above it, instead of stacking a new
                        // copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        returnActivity.startActivity(intent);
                    }
                    result.success(null);
                    return;
                } catch (Exception unused) {
                    // Any failure to start the activity is reported as return_failed rather than
                    // thrown to the channel.
                    result.error("return_failed", "Return to Quillo manually.", null);
                    return;
                }
            case 2:
                MainActivity mediaActivity = this.activity;
                int mediaChannelInit = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                // The arguments are read once here and type-checked per method below.
                Object arguments = methodCall.arguments;
                String methodName = methodCall.method;
                // A null method name falls through to notImplemented, like any unknown name.
                if (methodName != null) {
                    switch (methodName) {
                        case "requiresLegacyMediaStoragePermission":
                            // True on API level 28 or lower, false from 29 on.
                            boolean legacyStorage = Build.VERSION.SDK_INT <= 28;
                            Boolean legacyStorageResult = legacyStorage;
                            result.success(legacyStorageResult);
                            return;
                        case "transcodeImageToJpeg":
                            // The call's arguments must be the byte array itself; any other type
                            // gets a bad-arguments reply.
                            byte[] imageBytes = arguments instanceof byte[] ? (byte[]) arguments : null;
                            if (imageBytes == null) {
                                MainActivity.replyBadArguments(result, "Expected raw image bytes.");
                                return;
                            } else {
                                // Passes JPEG as the target, with transcode_failed, its message
                                // and null details for the failure reply.
                                MainActivity.compressAndReply(imageBytes, result, Bitmap.CompressFormat.JPEG, "transcode_failed", "Unable to convert picked image to JPEG.", null);
                                return;
                            }
                        case "sanitizeImageForUpload":
                            // Sanitizing expects a map with a byte array under bytes and a String
                            // under mimeType, checked in that order.
                            Map map = arguments instanceof Map ? (Map) arguments : null;
                            if (map == null) {
                                MainActivity.replyBadArguments(result, "Expected image bytes and mime type.");
                                return;
                            }
                            Object bytesValue = map.get("bytes");
                            byte[] rawBytes = bytesValue instanceof byte[] ? (byte[]) bytesValue : null;
                            if (rawBytes == null) {
                                MainActivity.replyBadArguments(result, "Expected raw image bytes.");
                                return;
                            }
                            Object mimeTypeValue = map.get("mimeType");
                            String mimeType = mimeTypeValue instanceof String ? (String) mimeTypeValue : null;
                            if (mimeType == null) {
                                MainActivity.replyBadArguments(result, "Expected image mime type.");
                                return;
                            }
                            Bitmap.CompressFormat compressFormat;
                            // The hash picks a candidate and equals confirms it, so only
                            // image/jpeg, image/webp and image/png choose a format; anything else,
                            // such as image/gif, leaves it null.
                            switch (mimeType.hashCode()) {
                                case -1487394660:
                                    if (mimeType.equals("image/jpeg")) {
                                        compressFormat = Bitmap.CompressFormat.JPEG;
                                        break;
                                    }
                                    compressFormat = null;
                                    break;
                                case -1487018032:
                                    if (mimeType.equals("image/webp")) {
                                        // WebP input is re-encoded as PNG rather than kept as
                                        // WebP.
                                        compressFormat = Bitmap.CompressFormat.PNG;
                                        break;
                                    }
                                    compressFormat = null;
                                    break;
                                case -879258763:
                                    if (mimeType.equals("image/png")) {
                                        compressFormat = Bitmap.CompressFormat.PNG;
                                        break;
                                    }
                                    compressFormat = null;
                                    break;
                                default:
                                    compressFormat = null;
                                    break;
                            }
                            // An unsupported type fails before any decoding, with the mime type as
                            // error details, matching the details passed below.
                            if (compressFormat == null) {
                                result.error("sanitize_failed", "Unable to sanitize picked image.", mimeType);
                                return;
                            } else {
                                MainActivity.compressAndReply(rawBytes, result, compressFormat, "sanitize_failed", "Unable to sanitize picked image.", mimeType);
                                return;
                            }
                        case "transcodeVideoToMp4":
                            String videoPath = arguments instanceof String ? (String) arguments : null;
                            if (videoPath == null) {
                                MainActivity.replyBadArguments(result, "Expected source file path as String.");
                                return;
                            } else {
                                // Work on the file runs on a fresh thread so the call returns at
                                // once; the task is handed the result along with the activity and
                                // path.
                                new Thread(new MediaTask(mediaActivity, videoPath, result)).start();
                                return;
                            }
                        case "generateVideoPoster":
                            String posterPath = arguments instanceof String ? (String) arguments : null;
                            if (posterPath == null) {
                                MainActivity.replyBadArguments(result, "Expected source file path as String.");
                                return;
                            } else {
                                // Same pattern: a new thread per call, with the path and the
                                // result handed to the task.
                                new Thread(new DispatchTask(4, posterPath, result)).start();
                                return;
                            }
                        case "packageVoiceNoteForUpload":
                            String voicePath = arguments instanceof String ? (String) arguments : null;
                            if (voicePath == null) {
                                MainActivity.replyBadArguments(result, "Expected source file path as String.");
                                return;
                            } else {
                                // Same thread pattern, but here the MediaTask arguments come in
                                // the order result, path, activity.
                                new Thread(new MediaTask(result, voicePath, mediaActivity)).start();
                                return;
                            }
                    }
                }
                result.notImplemented();
                return;
            default:
                MainActivity ageSignalActivity = this.activity;
                int ageSignalChannelInit = MainActivity.CLASS_INIT;
                Intrinsics.checkNotNullParameter(methodCall, "call");
                if (Intrinsics.areEqual(methodCall.method, "requestAgeSignal")) {
                    // The client is created lazily on the first getValue, which sits inside the
                    // try below, so a failure there is caught.
                    Lazy clientLazy = LazyKt.lazy(new KeyedFunction(8, ageSignalActivity));
                    PendingRequestState state = ageSignalActivity.ageSignalState;
                    KeyedFunction completion = new KeyedFunction(9, clientLazy);
                    Executor executor = state.mainExecutor;
                    // Single-flight rule: while a result is pending, a second call is refused at
                    // once and the first request keeps its result.
                    if (state.pendingResult != null) {
                        result.error("age_signal_in_flight", "An age signal request is already active.", null);
                        return;
                    }
                    // The id is bumped before the result is stored. Example: requestId 3 becomes
                    // 4, so any callback still holding 3 no longer matches and is ignored.
                    int requestId = state.requestId + 1;
                    state.requestId = requestId;
                    MethodChannel.Result pendingResult = result;
                    state.pendingResult = pendingResult;
                    try {
                        AgeSignalClient client = (AgeSignalClient) clientLazy.getValue();
                        AgeSignalRequest request = new AgeSignalRequest(ageSignalActivity);
                        AgeSignalService service = client.service;
                        RemoteBinding binding = service.connection;
                        Task task;
                        // Without a binding, or with a service that is not ready, the task fails
                        // at once with code -2 or -6, so the same failure listener still replies.
                        if (binding == null) {
                            task = AgeSignalService.failedTask(-2);
                        } else if (!service.isReady()) {
                            task = AgeSignalService.failedTask(-6);
                        } else {
                            // Run the request on the binding's handler and complete the task from there.
                            TaskCompletionSource taskSource = new TaskCompletionSource();
                            BindingTask requestTask = new BindingTask(service, taskSource, taskSource, request, 2);
                            // The request task is nested inside the connect task, and only the
                            // connect task is posted to the binding's handler.
                            BindingTask connectTask = new BindingTask(binding, taskSource, taskSource, requestTask, 0);
                            binding.handler().post(connectTask);
                            task = taskSource.getTask();
                        }
                        Intrinsics.checkNotNullExpressionValue(task, "requestAgeSignalsAccess(...)");
                        // The failure listener replies only if this request is still current;
                        // success goes through RequestCompletion with the same id, state and
                        // result.
                        RequestCompletion listener = new RequestCompletion(completion, state, requestId, result);
                        task.addOnSuccessListener(executor, new ListenerAdapter(29, listener));
                        task.addOnFailureListener(executor, new ResultDispatcher(requestId, result, state));
                        return;
                    } catch (Exception exception) {
                        // A synchronous failure uses the same guard as the failure listener: clear
                        // the pending result, then reply. If a newer request has taken over,
                        // nothing is sent.
                        TaskRunner failure = new TaskRunner(4, pendingResult, exception);
                        if (state.requestId == requestId && state.pendingResult == pendingResult) {
                            state.pendingResult = null;
                            failure.invoke();
                            return;
                        }
                        return;
                    }
                }
                // Any other method on this channel gets notImplemented.
                result.notImplemented();
                return;
        }
    }
}
