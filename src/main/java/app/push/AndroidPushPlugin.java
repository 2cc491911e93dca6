/*
 * Bridges a Flutter method channel to Android notifications, the notification permission,
 * enrollment-key work, a pushed-message store and Firebase token registration. Each engine gets
 * one instance, added to engines on attach and removed on detach. The application context is
 * stored in onAttachedToEngine, and nearly every call needs it. The activity binding, held only
 * while an activity is attached, is used to read intents, ask for permission and open settings.
 * Routing extras that show writes into a tap intent come back through onNewIntent as
 * notificationOpened, or through takeLaunchPayload, and are then stripped so they are reported
 * once. A targeted show merges into one notification per conversation thread and keeps that
 * thread's message lines in the notification extras, where later show, list and remove calls read
 * them back.
 */
package app.push;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;
import kotlin.text.Regex;

import com.google.android.gms.tasks.Tasks;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import dispatch.DispatchTask;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.core.graphics.drawable.IconCompat;

import app.camera.core.TaskRunner;

import app.ralsarix.mobile.push.KuzzPushMessagingService;

import internal.CallbackRunnable;
import internal.IntTag;

import channels.NotificationChannels;

import com.google.firebase.messaging.FirebaseMessaging;

import components.EventBus;

import eventbus.Subscriber;

import events.EventHandler;

import firebase.AppInstance;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;

import listeners.ResultCompleteListener;

import messaging.AutoInit;

import notification.CallStyle;
import notification.ConversationStyle;
import notification.CustomViewStyle;
import notification.NotificationBuilder;
import notification.NotificationCompatManager;
import notification.NotificationStyle;
import notification.PersonInfo;
import notification.PictureStyle;
import notification.ProgressNotificationStyle;
import notification.StyleMessage;
import notification.TextStyle;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import transport.TransportProvider;

/**
 * The same instance is the channel's method-call handler and the listener for new intents and
 * permission results. Those two listeners are registered only while an activity binding is held.
 */
public final class AndroidPushPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler,
        NewIntentListener, RequestPermissionsResultListener {
    /**
     * Live plugin instances, one per attached engine.
     */
    public static final LinkedHashSet engines = new LinkedHashSet<>();
    /**
     * Bound to the main looper, so the notificationPosted DispatchTask that follows every reply
     * from show runs on the main thread, whatever thread the call came in on.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Application context set in onAttachedToEngine. Each use checks it and throws an
     * uninitialized-property exception if the engine was never attached.
     */
    public Context context;
    /**
     * Set to null in onDetachedFromEngine, after which onNewIntent no longer forwards payloads.
     */
    public MethodChannel channel;
    /**
     * Non-null only between onAttachedToActivity and onDetachedFromActivity. takeLaunchPayload,
     * requestPermission and openNotificationSettings get their activity from it.
     */
    public ActivityPluginBinding activityBinding;
    /**
     * Holds at most one requestPermission reply that is still open. It is answered and cleared by
     * onRequestPermissionsResult or onDetachedFromActivity.
     */
    public MethodChannel.Result pendingPermissionResult;

    @Override
    public final boolean onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        // These keys are the ones show writes into the tap intent's extras for targeted
        // notifications.
        String eventId = intent.getStringExtra("app.ralsarix.mobile.push.eventId");
        String communityId = intent.getStringExtra("app.ralsarix.mobile.push.communityId");
        String channelId = intent.getStringExtra("app.ralsarix.mobile.push.channelId");
        Map payload = null;
        // If any one of the three ids is missing, no payload is built. threadRootId is optional
        // and is added only when present.
        if (eventId != null && communityId != null && channelId != null) {
            payload = MapsKt.mutableMapOf(
                    new Pair("eventId", eventId),
                    new Pair("communityId", communityId),
                    new Pair("channelId", channelId));
            String threadRootId = intent.getStringExtra("app.ralsarix.mobile.push.threadRootId");
            if (threadRootId != null) {
                payload.put("threadRootId", threadRootId);
            }
        }
        if (payload == null) return false;
        // Consume the payload extras.
        intent.removeExtra("app.ralsarix.mobile.push.eventId");
        intent.removeExtra("app.ralsarix.mobile.push.communityId");
        intent.removeExtra("app.ralsarix.mobile.push.channelId");
        intent.removeExtra("app.ralsarix.mobile.push.threadRootId");
        // createdAt is stripped with the others even though the payload leaves it out, so no push
        // extra stays on the intent.
        intent.removeExtra("app.ralsarix.mobile.push.createdAt");
        // With the channel already detached, the payload is dropped, but the method still returns
        // true because the extras were consumed.
        MethodChannel channel = this.channel;
        if (channel != null) {
            channel.invokeMethod("notificationOpened", payload, null);
        }
        return true;
    }

    @Override
    public final boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        if (requestCode != 19280) return false;
        MethodChannel.Result pending = this.pendingPermissionResult;
        if (pending != null) {
            // The reply comes from a fresh status check, not from grantResults. A grant reads as
            // authorized. A refusal reads as denied, because requestPermission set the asked flag
            // before showing the dialog.
            pending.success(getPermissionStatus());
        }
        this.pendingPermissionResult = null;
        return true;
    }

    /**
     * Yields one of authorized, denied or notDetermined, and throws if context is not yet set.
     */
    public final String getPermissionStatus() {
        Context context = this.context;
        if (context == null) {
            Intrinsics.throwUninitializedPropertyAccessException("context");
            throw null;
        }
        // Below API 33 this app-level enabled switch alone decides the result. On 33 and later it
        // decides only once the runtime permission is granted.
        boolean enabled = new NotificationCompatManager(context).manager.areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= 33) {
            Context permissionContext = this.context;
            if (permissionContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
            }
            // On API 33 or later, a missing POST_NOTIFICATIONS grant overrides the enabled switch.
            // Example: never requested gives notDetermined, and after one request that was refused
            // the stored flag makes it denied.
            if (ContextCompat.checkSelfPermission(permissionContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                Context prefsContext = this.context;
                if (prefsContext == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean asked = prefsContext.getSharedPreferences("kuzz_android_push", Context.MODE_PRIVATE).getBoolean("notification_permission_asked", false);
                return asked ? "denied" : "notDetermined";
            }
        }
        return enabled ? "authorized" : "denied";
    }

    @Override
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        activityBinding = binding;
        binding.addOnNewIntentListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Context applicationContext = binding.getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        context = applicationContext;
        MethodChannel channel = new MethodChannel(binding.getBinaryMessenger(), "kuzz/android_push");
        channel.setMethodCallHandler(this);
        this.channel = channel;
        // The set is locked on itself for the add, matching the lock taken for removal in
        // onDetachedFromEngine.
        Set engineSet = engines;
        synchronized (engineSet) {
            engineSet.add(this);
        }
    }

    @Override
    public final void onDetachedFromActivity() {
        // Both listeners are removed from the binding they were added to, before the field is
        // cleared.
        ActivityPluginBinding binding = this.activityBinding;
        if (binding != null) {
            binding.removeRequestPermissionsResultListener(this);
        }
        ActivityPluginBinding currentBinding = this.activityBinding;
        if (currentBinding != null) {
            currentBinding.removeOnNewIntentListener(this);
        }
        this.activityBinding = null;
        // A permission request still open when the activity goes away is answered with the current
        // status, so the Dart caller is not left waiting for a result that can no longer arrive on
        // this binding.
        MethodChannel.Result pending = this.pendingPermissionResult;
        if (pending != null) {
            pending.success(getPermissionStatus());
        }
        this.pendingPermissionResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        onDetachedFromActivity();
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        Set engineSet = engines;
        synchronized (engineSet) {
            engineSet.remove(this);
        }
        MethodChannel channel = this.channel;
        if (channel != null) {
            // Clearing the handler stops further calls from reaching this instance. The null
            // channel makes onNewIntent skip forwarding from then on.
            channel.setMethodCallHandler(null);
        }
        this.channel = null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        Intrinsics.checkNotNullParameter(call, "call");
        Handler enrollmentHandler = PushSupport.mainHandler;
        String method = call.method;
        Intrinsics.checkNotNullExpressionValue(method, "method");
        // A case-sensitive prefix test. A name like enrollmentKeyOther matches the prefix but none
        // of the three branches, so it falls through to the later dispatch and ends in
        // notImplemented.
        boolean startsWithEnrollKey = StringsKt.startsWith(method, "enrollmentKey", false);
        if (startsWithEnrollKey) {
            String alias = (String) call.argument("alias");
            if (method.equals("enrollmentKeyCreate")) {
                byte[] challenge = (byte[]) call.argument("challenge");
                // Arguments are checked on the calling thread, so bad_args is returned at once.
                // Only valid requests start a thread. An alias that fails
                // PushSupport.isEnrollmentAlias is rejected even when the challenge is present.
                if (!PushSupport.isEnrollmentAlias(alias) || challenge == null) {
                    result.error("bad_args", "alias and challenge are required", null);
                    return;
                }
                // Every enrollment call starts its own Thread, so several create, sign or delete
                // calls can run at the same time.
                new Thread(new ResultPostRunnable(new KeystoreTask(0, alias, challenge), result, 0)).start();
                return;
            } else if (method.equals("enrollmentKeySign")) {
                byte[] data = (byte[]) call.argument("data");
                if (!PushSupport.isEnrollmentAlias(alias) || data == null) {
                    result.error("bad_args", "alias and data are required", null);
                    return;
                }
                new Thread(new ResultPostRunnable(new KeystoreTask(1, alias, data), result, 0)).start();
                return;
            } else if (method.equals("enrollmentKeyDelete")) {
                if (!PushSupport.isEnrollmentAlias(alias)) {
                    result.error("bad_args", "alias is required", null);
                    return;
                }
                new Thread(new ResultPostRunnable(new KeyDeleteTask(alias, 0), result, 0)).start();
                return;
            }
        }
        Regex hashPattern = SqliteMigrations.HEX_ID_PATTERN;
        IntTag tag = new IntTag(7);
        String pushedMethod = call.method;
        // Unlike the enrollment calls, these arguments are not checked here. Null directory, stem
        // or map values are passed on as they are.
        if (pushedMethod != null) {
            if (pushedMethod.equals("pushedStoreForget")) {
                String directory = (String) call.argument("directory");
                String stem = (String) call.argument("stem");
                SqliteMigrations.EXECUTOR.execute(new ResultPostRunnable(new TaskRunner(8, directory, stem), result, 1));
                return;
            }
            if (pushedMethod.equals("pushedStoreWrite")) {
                Object args = call.arguments;
                // Arguments that are not a Map reach the task as null rather than causing an error
                // here.
                Map argsMap = args instanceof Map ? (Map) args : null;
                SqliteMigrations.EXECUTOR.execute(new ResultPostRunnable(new TaskRunner(7, argsMap, tag), result, 1));
                return;
            }
            if (pushedMethod.equals("pushedStoreOpening")) {
                String stem = (String) call.argument("stem");
                SqliteMigrations.EXECUTOR.execute(new ResultPostRunnable(new KeyDeleteTask(stem, 1), result, 1));
                return;
            }
        }
        String action = call.method;
        if (action != null) {
            switch (action) {
                // Reads the routing ids from the attached activity's current intent. Returns null
                // when there is no activity or intent, or when any of the three ids is missing.
                case "takeLaunchPayload":
                    Activity activity = null;
                    ActivityPluginBinding activityBinding = this.activityBinding;
                    if (activityBinding != null) {
                        activity = activityBinding.getActivity();
                    }
                    Intent current = activity != null ? activity.getIntent() : null;
                    String launchEventId = current != null ? current.getStringExtra("app.ralsarix.mobile.push.eventId") : null;
                    String launchCommunityId = current != null ? current.getStringExtra("app.ralsarix.mobile.push.communityId") : null;
                    String launchChannelId = current != null ? current.getStringExtra("app.ralsarix.mobile.push.channelId") : null;
                    Map payload = null;
                    if (launchEventId != null && launchCommunityId != null && launchChannelId != null) {
                        payload = MapsKt.mutableMapOf(
                                new Pair("eventId", launchEventId),
                                new Pair("communityId", launchCommunityId),
                                new Pair("channelId", launchChannelId));
                        String launchThreadRootId = current.getStringExtra("app.ralsarix.mobile.push.threadRootId");
                        if (launchThreadRootId != null) {
                            payload.put("threadRootId", launchThreadRootId);
                        }
                    }
                    // Removing the extras after reading makes the payload one-shot. Example: a
                    // second takeLaunchPayload on the same intent returns null.
                    if (payload != null && current != null) {
                        // Consume the payload extras.
                        current.removeExtra("app.ralsarix.mobile.push.eventId");
                        current.removeExtra("app.ralsarix.mobile.push.communityId");
                        current.removeExtra("app.ralsarix.mobile.push.channelId");
                        current.removeExtra("app.ralsarix.mobile.push.threadRootId");
                        current.removeExtra("app.ralsarix.mobile.push.createdAt");
                    }
                    result.success(payload);
                    return;
                // Releases one count of the messaging service's wake latch when that latch is set.
                // With no latch, this only replies.
                case "wakeDone":
                    CountDownLatch wakeLatch = KuzzPushMessagingService.wakeLatch;
                    CountDownLatch latch = KuzzPushMessagingService.wakeLatch;
                    if (latch != null) {
                        latch.countDown();
                    }
                    result.success(null);
                    return;
                // Goes through the same manager wrapper that show posts with, then replies null.
                case "cancelAll":
                    Context context = this.context;
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    new NotificationCompatManager(context).manager.cancelAll();
                    result.success(null);
                    return;
                case "permissionStatus":
                    String status = getPermissionStatus();
                    result.success(status);
                    return;
                // Always replies with one of the three status strings, either at once or when the
                // dialog is answered.
                case "requestPermission":
                    String currentStatus = getPermissionStatus();
                    ActivityPluginBinding binding = this.activityBinding;
                    Activity boundActivity = binding != null ? binding.getActivity() : null;
                    // The system dialog is requested only on API 33 or later, when not already
                    // authorized, with an activity attached and no request already open. Otherwise
                    // the current status returns at once. Example: a second call while the first
                    // dialog is up gets the current status.
                    if (Build.VERSION.SDK_INT >= 33 && !currentStatus.equals("authorized") && boundActivity != null && this.pendingPermissionResult == null) {
                        Context prefsContext = this.context;
                        if (prefsContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // The flag is stored before the dialog, so a later refusal reads as denied
                        // rather than notDetermined. apply() updates the in-memory preferences at
                        // once, so getPermissionStatus sees the flag.
                        prefsContext.getSharedPreferences("kuzz_android_push", Context.MODE_PRIVATE).edit().putBoolean("notification_permission_asked", true).apply();
                        // The reply is held here and sent from onRequestPermissionsResult or
                        // onDetachedFromActivity.
                        this.pendingPermissionResult = result;
                        ActivityCompat.requestPermissions(boundActivity, new String[]{"android.permission.POST_NOTIFICATIONS"}, 19280);
                        return;
                    } else {
                        result.success(currentStatus);
                        return;
                    }
                case "openNotificationSettings":
                    // Replies true only if startActivity returned without throwing. No activity,
                    // or a settings screen that cannot be opened, gives false, and the exception
                    // is logged only by class name.
                    boolean opened = false;
                    ActivityPluginBinding appBinding = this.activityBinding;
                    Activity appActivity = appBinding != null ? appBinding.getActivity() : null;
                    if (appActivity != null) {
                        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
                        Context settingsContext = this.context;
                        if (settingsContext == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        // The package extra points the settings screen at this app.
                        intent.putExtra("android.provider.extra.APP_PACKAGE", settingsContext.getPackageName());
                        try {
                            appActivity.startActivity(intent);
                            opened = true;
                        } catch (Exception e) {
                            Log.w("ExampleAndroidPush", "notification settings unavailable: " + e.getClass().getSimpleName());
                        }
                    }
                    result.success(opened);
                    return;
                // Returns the push-inbox path under the no-backup files directory. The directory
                // itself is not created here.
                case "pushInboxRoot":
                    Context inboxContext = this.context;
                    if (inboxContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    File noBackupDir = inboxContext.getNoBackupFilesDir();
                    String path = new File(noBackupDir, "push-inbox").getPath();
                    result.success(path);
                    return;
                // Flattens every active thread notification into one map per stored message line.
                case "deliveredMessageNotifications":
                    Context deliveredContext = this.context;
                    if (deliveredContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Stays the empty list when the manager is missing or listing active
                    // notifications throws.
                    Iterable delivered = EmptyList.INSTANCE;
                    NotificationManager manager = deliveredContext.getSystemService(NotificationManager.class);
                    if (manager != null) {
                        StatusBarNotification[] activeNotifications;
                        try {
                            activeNotifications = manager.getActiveNotifications();
                        } catch (RuntimeException ex) {
                            result.success(delivered);
                            return;
                        }
                        Intrinsics.checkNotNull(activeNotifications);
                        ArrayList filteredFirst = new ArrayList<>();
                        for (StatusBarNotification activeNotification : activeNotifications) {
                            // Only the message tag with a non-zero id counts. Targeted shows never
                            // use id 0, and only they store lines.
                            if (Intrinsics.areEqual(activeNotification.getTag(), "kuzz_message") && activeNotification.getId() != 0) {
                                filteredFirst.add(activeNotification);
                            }
                        }
                        ArrayList destination = new ArrayList<>();
                        for (StatusBarNotification notification : (ArrayList<StatusBarNotification>) filteredFirst) {
                            Bundle activeExtras = notification.getNotification().extras;
                            String activeCommunityId = activeExtras.getString("app.ralsarix.mobile.push.communityId");
                            String activeChannelId;
                            Iterable lines;
                            Iterable lineEntries;
                            // A notification without communityId, channelId or the lines list
                            // contributes no entries.
                            if (activeCommunityId != null
                                    && (activeChannelId = activeExtras.getString("app.ralsarix.mobile.push.channelId")) != null
                                    && (lines = activeExtras.getStringArrayList("app.ralsarix.mobile.push.lines")) != null) {
                                ArrayList notificationEntries = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(lines, 10));
                                lineEntries = notificationEntries;
                                for (String line : (Iterable<String>) lines) {
                                    Intrinsics.checkNotNull(line);
                                    // Each line has eventId, createdAt in seconds and an optional
                                    // threadRootId, split on single spaces, in the form show
                                    // writes. Example: line "e1 1700 r9" on notification 42 gives
                                    // key "42", eventId e1, createdAt 1700 and threadRootId r9.
                                    List parts = StringsKt.split(line, new char[]{' '}, false, 0);
                                    Map lineEntry = MapsKt.createMapBuilder();
                                    // The key is the thread notification's id as a string, shared
                                    // by every line of that thread; removeDeliveredNotifications
                                    // takes these keys.
                                    lineEntry.put("key", String.valueOf(notification.getId()));
                                    lineEntry.put("eventId", parts.get(0));
                                    lineEntry.put("communityId", activeCommunityId);
                                    lineEntry.put("channelId", activeChannelId);
                                    String createdAtToken = (String) (1 < parts.size() ? parts.get(1) : null);
                                    Long epochSeconds;
                                    long createdAtSeconds;
                                    // A missing or non-numeric second token becomes createdAt 0.
                                    // That matches the "0" show writes when no createdAt was
                                    // given.
                                    if (createdAtToken != null && (epochSeconds = StringsKt.toLongOrNull(createdAtToken)) != null) {
                                        createdAtSeconds = epochSeconds;
                                    } else {
                                        createdAtSeconds = 0L;
                                    }
                                    lineEntry.put("createdAt", createdAtSeconds);
                                    String threadRootToken = (String) (2 < parts.size() ? parts.get(2) : null);
                                    if (threadRootToken != null) {
                                        lineEntry.put("threadRootId", threadRootToken);
                                    }
                                    notificationEntries.add(MapsKt.build(lineEntry));
                                }
                            } else {
                                lineEntries = delivered;
                            }
                            CollectionsKt.addAll(destination, lineEntries);
                        }
                        delivered = destination;
                    }
                    result.success(delivered);
                    return;
                case "removeDeliveredNotifications":
                    Object identifiers = call.arguments;
                    List ids = null;
                    List rawList = identifiers instanceof List ? (List) identifiers : null;
                    // Only a List argument is read, and non-String elements are dropped. Any other
                    // argument yields an empty id list, so only the summary check below runs.
                    if (rawList != null) {
                        ArrayList stringIds = new ArrayList<>();
                        ids = stringIds;
                        for (Object element : rawList) {
                            if (element instanceof String) stringIds.add(element);
                        }
                    }
                    List unresolved = ids;
                    if (ids == null) unresolved = EmptyList.INSTANCE;
                    Context removeContext = this.context;
                    if (removeContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    NotificationCompatManager compatManager = new NotificationCompatManager(removeContext);
                    for (String identifier : (List<String>) unresolved) {
                        // Identifiers that do not parse as int are skipped. Each parsed id cancels
                        // the whole thread notification with that id, not a single message line.
                        Number eventNotificationId = StringsKt.toIntOrNull(identifier);
                        if (eventNotificationId != null) {
                            compatManager.manager.cancel("kuzz_message", eventNotificationId.intValue());
                        }
                    }
                    NotificationManager remainingManager = removeContext.getSystemService(NotificationManager.class);
                    if (remainingManager != null) {
                        // The summary stays while other message notifications remain or cannot be listed.
                        boolean hasInbox = false;
                        try {
                            StatusBarNotification[] activeNotifications = remainingManager.getActiveNotifications();
                            Intrinsics.checkNotNullExpressionValue(activeNotifications, "getActiveNotifications(...)");
                            for (StatusBarNotification statusBarNotification : activeNotifications) {
                                // Ids in the removal list are excluded by string match, so the
                                // notifications just cancelled do not count as remaining even if
                                // they are still listed.
                                if (Intrinsics.areEqual(statusBarNotification.getTag(), "kuzz_message") && statusBarNotification.getId() != 0
                                        && !unresolved.contains(String.valueOf(statusBarNotification.getId()))) {
                                    hasInbox = true;
                                    break;
                                }
                            }
                        } catch (RuntimeException ex) {
                            hasInbox = true;
                        }
                        if (!hasInbox) {
                            // Id 1 under the summary tag is the group summary that show posts
                            // after each targeted notification.
                            compatManager.manager.cancel("kuzz_message_summary", 1);
                        }
                    }
                    result.success(null);
                    return;
                // Targeted calls are those where eventId, communityId and channelId are all
                // strings; they merge into a per-thread conversation notification plus a group
                // summary. Other calls post a single big-text notification. Every path replies
                // null and then posts the notificationPosted dispatch, whether or not anything was
                // shown.
                case "show":
                    Object showPayload = call.arguments;
                    Map showArgs = showPayload instanceof Map ? (Map) showPayload : null;
                    if (showArgs == null) showArgs = MapsKt.emptyMap();
                    Context showContext = this.context;
                    if (showContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    EmptyList emptyLines = EmptyList.INSTANCE;
                    // Without the runtime permission on API 33 or later, nothing is posted, but
                    // the reply and dispatch are the same as on success.
                    if (Build.VERSION.SDK_INT >= 33 && ContextCompat.checkSelfPermission(showContext, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                        result.success(null);
                        mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                        return;
                    }
                    Object titleRaw = showArgs.get("title");
                    String title = titleRaw instanceof String ? (String) titleRaw : null;
                    // title and body must both be strings, or the call ends here the same way.
                    if (title == null) {
                        result.success(null);
                        mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                        return;
                    }
                    Object bodyRaw = showArgs.get("body");
                    String body = bodyRaw instanceof String ? (String) bodyRaw : null;
                    if (body == null) {
                        result.success(null);
                        mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                        return;
                    }
                    NotificationCompatManager managed = new NotificationCompatManager(showContext);
                    Object channelNameRaw = showArgs.get("channelName");
                    String channelName = channelNameRaw instanceof String ? (String) channelNameRaw : null;
                    // A missing or blank channelName falls back to Messages. Example: "  " becomes
                    // Messages, while "Chats" is kept.
                    String resolvedChannelName = "Messages";
                    if (channelName != null) {
                        if (StringsKt.isBlank(channelName)) channelName = null;
                        resolvedChannelName = channelName;
                        if (resolvedChannelName == null) resolvedChannelName = "Messages";
                    }
                    Uri messageSound = Settings.System.DEFAULT_NOTIFICATION_URI;
                    AudioAttributes messageAttributes = Notification.AUDIO_ATTRIBUTES_DEFAULT;
                    NotificationChannel messageChannel = null;
                    // Notification channels exist only from API 26, so older versions skip both
                    // creating and registering the channel.
                    if (Build.VERSION.SDK_INT >= 26) {
                        messageChannel = NotificationChannels.create("kuzz_messages", resolvedChannelName);
                        NotificationChannels.setDescription(messageChannel);
                        NotificationChannels.setGroup(messageChannel);
                        NotificationChannels.setShowBadge(messageChannel);
                        NotificationChannels.setSound(messageChannel);
                        NotificationChannels.enableLights(messageChannel);
                        NotificationChannels.setLightColor(messageChannel);
                        NotificationChannels.setVibrationPattern(messageChannel);
                        NotificationChannels.enableVibration(messageChannel);
                    }
                    if (Build.VERSION.SDK_INT >= 26) {
                        NotificationChannels.register(managed.manager, messageChannel);
                    }
                    Object eventIdRaw = showArgs.get("eventId");
                    String eventId = eventIdRaw instanceof String ? (String) eventIdRaw : null;
                    Object communityIdRaw = showArgs.get("communityId");
                    String communityId = communityIdRaw instanceof String ? (String) communityIdRaw : null;
                    Object channelIdRaw = showArgs.get("channelId");
                    String channelId = channelIdRaw instanceof String ? (String) channelIdRaw : null;
                    boolean targeted = (eventId == null || communityId == null || channelId == null) ? false : true;
                    int notificationId = 0;
                    // Targeted ids come from hashing the routing strings, so repeated messages in
                    // a thread replace one notification.
                    if (targeted) {
                        // One id per conversation thread; 0 and the summary id 1 are avoided.
                        Object threadHeadRaw = showArgs.get("threadHeadId");
                        String threadHeadString = threadHeadRaw instanceof String ? (String) threadHeadRaw : null;
                        String threadSuffix = threadHeadString != null ? "\n".concat(threadHeadString) : "";
                        // Example: community c and channel x hash the string c, newline, x; a
                        // threadHeadId adds a third newline-separated part, giving each thread its
                        // own id. Masking with Integer.MAX_VALUE clears the sign bit, so the id is
                        // never negative.
                        notificationId = (communityId + "\n" + channelId + threadSuffix).hashCode() & Integer.MAX_VALUE;
                        if (notificationId == 0 || notificationId == 1) {
                            notificationId = 2;
                        }
                    } else {
                        Object idRaw = showArgs.get("id");
                        Number idNumber = idRaw instanceof Number ? (Number) idRaw : null;
                        // Untargeted calls take the numeric id argument, or 0 when it is absent or
                        // not a Number.
                        notificationId = idNumber != null ? idNumber.intValue() : 0;
                    }
                    Object createdAtRaw = showArgs.get("createdAt");
                    Number createdAtNumber = createdAtRaw instanceof Number ? (Number) createdAtRaw : null;
                    // createdAt is in seconds; it is multiplied by 1000 below for the message time
                    // and the notification's when.
                    Long createdAt = createdAtNumber != null ? Long.valueOf(createdAtNumber.longValue()) : null;
                    Object senderIconRaw = showArgs.get("senderIcon");
                    byte[] senderIconBytes = senderIconRaw instanceof byte[] ? (byte[]) senderIconRaw : null;
                    Bitmap icon;
                    // Only icons of 1 to 65536 bytes are decoded. decodeByteArray returns null for
                    // undecodable data, so icon can be null even without an exception.
                    if (senderIconBytes != null && senderIconBytes.length != 0 && senderIconBytes.length <= 65536) {
                        try {
                            icon = BitmapFactory.decodeByteArray(senderIconBytes, 0, senderIconBytes.length);
                        } catch (RuntimeException ex) {
                            icon = null;
                        }
                    } else {
                        icon = null;
                    }
                    Intent launchIntent = showContext.getPackageManager().getLaunchIntentForPackage(showContext.getPackageName());
                    // The tap opens the app's launch intent. SINGLE_TOP lets an activity already
                    // on top receive it through onNewIntent, where the routing extras turn into
                    // notificationOpened.
                    Intent tapIntent = launchIntent != null ? launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP) : null;
                    Bundle extras = new Bundle();
                    // Only targeted notifications get routing extras. The same bundle goes on the
                    // tap intent here and, further down, into the notification's own extras.
                    if (targeted) {
                        extras.putString("app.ralsarix.mobile.push.eventId", eventId);
                        extras.putString("app.ralsarix.mobile.push.communityId", communityId);
                        extras.putString("app.ralsarix.mobile.push.channelId", channelId);
                        Object threadRootRaw = showArgs.get("threadRootId");
                        String threadRootId = threadRootRaw instanceof String ? (String) threadRootRaw : null;
                        if (threadRootId != null) {
                            extras.putString("app.ralsarix.mobile.push.threadRootId", threadRootId);
                        }
                        if (createdAt != null) {
                            extras.putLong("app.ralsarix.mobile.push.createdAt", createdAt.longValue());
                        }
                        if (tapIntent != null) tapIntent.putExtras(extras);
                    }
                    NotificationBuilder basePreviousBuilder = new NotificationBuilder(showContext, "kuzz_messages");
                    basePreviousBuilder.notification.icon = showContext.getApplicationInfo().icon;
                    basePreviousBuilder.contentTitle = NotificationBuilder.limitLength(title);
                    basePreviousBuilder.contentText = NotificationBuilder.limitLength(body);
                    basePreviousBuilder.category = "msg";
                    basePreviousBuilder.priority = 1;
                    // Auto-cancel removes the thread notification when the user taps it.
                    basePreviousBuilder.setAutoCancel(true);
                    Object subtitleRaw = showArgs.get("subtitle");
                    String subtitle = subtitleRaw instanceof String ? (String) subtitleRaw : null;
                    if (subtitle != null) {
                        basePreviousBuilder.subText = NotificationBuilder.limitLength(subtitle);
                    }
                    if (targeted) {
                        // Looks up the currently shown notification with this thread id so that
                        // its stored lines and messages can be carried over.
                        NotificationManager inboxManager = showContext.getSystemService(NotificationManager.class);
                        Notification inbox = null;
                        if (inboxManager != null) {
                            try {
                                StatusBarNotification[] previousNotifications = inboxManager.getActiveNotifications();
                                Intrinsics.checkNotNullExpressionValue(previousNotifications, "getActiveNotifications(...)");
                                for (StatusBarNotification previous : previousNotifications) {
                                    if (Intrinsics.areEqual(previous.getTag(), "kuzz_message") && previous.getId() == notificationId) {
                                        inbox = previous.getNotification();
                                        break;
                                    }
                                }
                            } catch (RuntimeException ex) {
                                // If listing fails, there is no previous notification, and the
                                // thread is rebuilt from this message alone.
                                inbox = null;
                            }
                        }
                        Bundle previousExtras = inbox != null ? inbox.extras : null;
                        List prevLines = previousExtras != null ? previousExtras.getStringArrayList("app.ralsarix.mobile.push.lines") : null;
                        if (prevLines == null) {
                            prevLines = emptyLines;
                        }
                        boolean alreadyInInbox = false;
                        for (String line : (List<String>) prevLines) {
                            Intrinsics.checkNotNull(line);
                            // Duplicate guard: a stored line whose first token equals this eventId
                            // means the message is already shown, and the call is dropped. A line
                            // without a space is compared whole.
                            String headEventId = StringsKt.substringBefore(line, ' ', line);
                            if (headEventId.equals(eventId)) {
                                alreadyInInbox = true;
                                break;
                            }
                        }
                        if (alreadyInInbox) {
                            result.success(null);
                            mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                            return;
                        }
                        Bundle prevExtras = inbox != null ? inbox.extras : null;
                        long currentCreatedAt = 0L;
                        if (prevExtras != null) {
                            currentCreatedAt = prevExtras.getLong("app.ralsarix.mobile.push.createdAt", 0L);
                        }
                        // Ordering guard: a message older than the thread's stored createdAt is
                        // dropped. Example: stored 1700 and incoming 1600 is dropped; an incoming
                        // message without createdAt is never dropped here.
                        if (createdAt != null && createdAt.longValue() < currentCreatedAt) {
                            result.success(null);
                            mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                            return;
                        }
                        String createdAtText = String.valueOf(createdAt != null ? createdAt : 0L);
                        Object threadRootRaw = showArgs.get("threadRootId");
                        String threadRootId = threadRootRaw instanceof String ? (String) threadRootRaw : null;
                        // listOfNotNull leaves out a missing threadRootId, so the line is "e1
                        // 1700" or "e1 1700 r9"; a null createdAt is written as 0. The limit of -1
                        // means the line is never truncated.
                        String newLine = CollectionsKt.joinToString(CollectionsKt.listOfNotNull(new String[]{eventId, createdAtText, threadRootId}), " ", "", "", -1, "...", null);
                        // Null lines are filtered out, and the new line goes at the end. This list
                        // is not capped, unlike the 25 messages shown.
                        List newLines = CollectionsKt.plus(CollectionsKt.filterNotNull(prevLines), newLine);
                        extras.putStringArrayList("app.ralsarix.mobile.push.lines", new ArrayList<>(newLines));
                        Object convTitleRaw = showArgs.get("conversationTitle");
                        String convTitleString = convTitleRaw instanceof String ? (String) convTitleRaw : null;
                        PersonInfo self = new PersonInfo();
                        self.name = "You";
                        self.icon = null;
                        self.uri = null;
                        self.key = null;
                        self.bot = false;
                        self.important = false;
                        // The conversation's own user is a fixed person named You; each incoming
                        // message gets its sender from title and icon below.
                        ConversationStyle incomingStyle = new ConversationStyle(self);
                        ConversationStyle previousStyle;
                        // The previous style is rebuilt from extras in three stages: the compat
                        // template name, then characteristic extra keys, then the platform
                        // template name. A ClassCastException while restoring discards it.
                        if (inbox != null) {
                            Bundle styleExtras = inbox.extras;
                            NotificationStyle style;
                            if (styleExtras != null) {
                                String template = styleExtras.getString("androidx.core.app.extra.COMPAT_TEMPLATE");
                                if (template != null) {
                                    switch (template) {
                                        case "androidx.core.app.NotificationCompat$ProgressStyle":
                                            style = new ProgressNotificationStyle();
                                            break;
                                        case "androidx.core.app.NotificationCompat$DecoratedCustomViewStyle":
                                            style = new CustomViewStyle();
                                            break;
                                        case "androidx.core.app.NotificationCompat$BigPictureStyle":
                                            style = new PictureStyle();
                                            break;
                                        case "androidx.core.app.NotificationCompat$CallStyle":
                                            style = new CallStyle();
                                            break;
                                        case "androidx.core.app.NotificationCompat$InboxStyle":
                                            style = new TextStyle(1);
                                            break;
                                        case "androidx.core.app.NotificationCompat$BigTextStyle":
                                            style = new TextStyle(0);
                                            break;
                                        case "androidx.core.app.NotificationCompat$MessagingStyle":
                                            style = new ConversationStyle();
                                            break;
                                        default:
                                            style = null;
                                            break;
                                    }
                                } else {
                                    style = null;
                                }
                                if (style == null) {
                                    if (styleExtras.containsKey("android.selfDisplayName")
                                            || styleExtras.containsKey("android.messagingStyleUser")) {
                                        style = new ConversationStyle();
                                    } else if (styleExtras.containsKey("android.picture")
                                            || styleExtras.containsKey("android.pictureIcon")) {
                                        style = new PictureStyle();
                                    } else if (styleExtras.containsKey("android.bigText")) {
                                        style = new TextStyle(0);
                                    } else if (styleExtras.containsKey("android.textLines")) {
                                        style = new TextStyle(1);
                                    } else if (styleExtras.containsKey("android.callType")) {
                                        style = new CallStyle();
                                    } else if (styleExtras.containsKey("android.progressSegments")
                                            || styleExtras.containsKey("android.progressPoints")) {
                                        style = new ProgressNotificationStyle();
                                    } else {
                                        String platformTemplate = styleExtras.getString("android.template");
                                        if (platformTemplate == null) {
                                            style = null;
                                        } else if (platformTemplate.equals(Notification.BigPictureStyle.class.getName())) {
                                            style = new PictureStyle();
                                        } else if (platformTemplate.equals(Notification.BigTextStyle.class.getName())) {
                                            style = new TextStyle(0);
                                        } else if (platformTemplate.equals(Notification.InboxStyle.class.getName())) {
                                            style = new TextStyle(1);
                                        } else if (Build.VERSION.SDK_INT >= 36
                                                && platformTemplate.equals("android.app.Notification$ProgressStyle")) {
                                            style = new ProgressNotificationStyle();
                                        } else if (platformTemplate.equals(Notification.MessagingStyle.class.getName())) {
                                            style = new ConversationStyle();
                                        } else if (platformTemplate.equals(Notification.DecoratedCustomViewStyle.class.getName())) {
                                            style = new CustomViewStyle();
                                        } else {
                                            style = null;
                                        }
                                    }
                                }
                                if (style != null) {
                                    try {
                                        style.restoreFromExtras(styleExtras);
                                    } catch (ClassCastException ex) {
                                        style = null;
                                    }
                                }
                            } else {
                                style = null;
                            }
                            // Only a restored conversation style is reused. Any other style leaves
                            // the new notification with just this message.
                            previousStyle = style instanceof ConversationStyle ? (ConversationStyle) style : null;
                        } else {
                            previousStyle = null;
                        }
                        List previousMessages = previousStyle != null ? previousStyle.messages : null;
                        // Earlier messages are copied oldest first, keeping at most the latest 25.
                        // Example: 25 old messages plus the new one drops the oldest, leaving 25.
                        for (StyleMessage previousMessage : (List<StyleMessage>) CollectionsKt.filterNotNull(previousMessages == null ? emptyLines : previousMessages)) {
                            ArrayList backing = incomingStyle.messages;
                            if (previousMessage != null) {
                                backing.add(previousMessage);
                                if (backing.size() > 25) {
                                    backing.remove(0);
                                }
                            }
                        }
                        // With no createdAt, the current time in seconds is used, and it is then
                        // converted to milliseconds for the message.
                        long secondsEpoch = createdAt != null ? createdAt.longValue() : System.currentTimeMillis() / 1000;
                        long millis = 1000;
                        long timeMillis = secondsEpoch * millis;
                        IconCompat senderIcon = icon != null ? IconCompat.f(icon) : null;
                        PersonInfo sender = new PersonInfo();
                        sender.name = title;
                        sender.icon = senderIcon;
                        sender.uri = null;
                        sender.key = null;
                        sender.bot = false;
                        sender.important = false;
                        StyleMessage newMessage = new StyleMessage(body, timeMillis, sender);
                        ArrayList backing = incomingStyle.messages;
                        if (backing.add(newMessage) && backing.size() > 25) {
                            backing.remove(0);
                        }
                        // A new conversationTitle wins; otherwise the previous one carries over.
                        // Having any title marks the conversation as a group.
                        incomingStyle.conversationTitle = convTitleString != null ? convTitleString : previousStyle != null ? previousStyle.conversationTitle : null;
                        incomingStyle.groupConversation = incomingStyle.conversationTitle != null;
                        basePreviousBuilder.setStyle(incomingStyle);
                        CharSequence styleTitle = incomingStyle.conversationTitle;
                        basePreviousBuilder.contentTitle = NotificationBuilder.limitLength(styleTitle != null ? styleTitle : title);
                        // The routing extras and lines are merged into the builder's extras. The
                        // next show and deliveredMessageNotifications read them back from the
                        // active notification.
                        Bundle builderExtras = basePreviousBuilder.extras;
                        if (builderExtras == null) {
                            basePreviousBuilder.extras = new Bundle(extras);
                        } else {
                            builderExtras.putAll(extras);
                        }
                        // Every thread notification shares this group key with the summary posted
                        // below.
                        basePreviousBuilder.groupKey = "kuzz_messages";
                        if (createdAt != null) {
                            basePreviousBuilder.notification.when = createdAt.longValue() * millis;
                        }
                    } else {
                        // Untargeted messages use a big-text style and show the sender icon as the
                        // large icon.
                        TextStyle anonymousStyle = new TextStyle(0);
                        anonymousStyle.text = NotificationBuilder.limitLength(body);
                        basePreviousBuilder.setStyle(anonymousStyle);
                        if (icon != null) {
                            basePreviousBuilder.setLargeIcon(icon);
                        }
                    }
                    if (tapIntent != null) {
                        // The request code is the notification id, so each thread keeps its own
                        // PendingIntent. UPDATE_CURRENT refreshes its extras with the latest
                        // message.
                        int immutableFlags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                        basePreviousBuilder.contentIntent = PendingIntent.getActivity(showContext, notificationId, tapIntent, immutableFlags);
                    }
                    // A SecurityException while posting is swallowed, and the reply is still null.
                    // The summary is posted only after the thread notification posts without
                    // throwing.
                    try {
                        managed.post("kuzz_message", notificationId, basePreviousBuilder.build());
                        if (targeted) {
                            // The summary always uses id 1 under the summary tag, which
                            // removeDeliveredNotifications cancels once no thread notification
                            // remains.
                            NotificationBuilder summary = new NotificationBuilder(showContext, "kuzz_messages");
                            summary.notification.icon = showContext.getApplicationInfo().icon;
                            summary.category = "msg";
                            summary.groupKey = "kuzz_messages";
                            summary.groupSummary = true;
                            summary.groupAlertBehavior = 2;
                            summary.setAutoCancel(true);
                            managed.post("kuzz_message_summary", 1, summary.build());
                        }
                    } catch (SecurityException ex) {
                    }
                    result.success(null);
                    mainHandler.post(new DispatchTask(8, "notificationPosted", null));
                    return;
                case "configure":
                    // Missing string arguments become empty strings, and
                    // FirebaseBootstrap.configure's Boolean is sent back as the reply.
                    String apiKeyRaw = (String) call.argument("apiKey");
                    String configureApiKey = apiKeyRaw != null ? apiKeyRaw : "";
                    String applicationIdRaw = (String) call.argument("appId");
                    String configureAppId = applicationIdRaw != null ? applicationIdRaw : "";
                    String senderIdRaw = (String) call.argument("senderId");
                    String configSenderId = senderIdRaw != null ? senderIdRaw : "";
                    String projectIdRaw = (String) call.argument("projectId");
                    String projectId = projectIdRaw != null ? projectIdRaw : "";
                    FirebaseOptions options = new FirebaseOptions(configureApiKey, configureAppId, configSenderId, projectId);
                    FirebaseBootstrap firebaseBootstrap = FirebaseBootstrap.INSTANCE;
                    Context configureContext = this.context;
                    if (configureContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    Boolean configured = firebaseBootstrap.configure(configureContext, options);
                    result.success(configured);
                    return;
                case "token":
                    FirebaseBootstrap bootstrap = FirebaseBootstrap.INSTANCE;
                    Context tokenContext = this.context;
                    if (tokenContext == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("context");
                        throw null;
                    }
                    // Replies not_configured unless FirebaseBootstrap reports a configured app for
                    // this context.
                    if (!bootstrap.isConfigured(tokenContext)) {
                        result.error("not_configured", "Firebase is not configured", null);
                        return;
                    }
                    TransportProvider transportProvider = FirebaseMessaging.m;
                    FirebaseMessaging messaging;
                    // The instance is fetched for the default app while holding the
                    // FirebaseMessaging class lock.
                    synchronized (FirebaseMessaging.class) {
                        messaging = FirebaseMessaging.getInstance(AppInstance.getDefault());
                    }
                    Intrinsics.checkNotNullExpressionValue(messaging, "getInstance(...)");
                    // Turn on auto-init before asking for the token.
                    AutoInit autoInit = messaging.f;
                    // Under the auto-init object's lock, the registered event handler is
                    // unsubscribed and cleared, auto_init true is written to the messaging
                    // preferences, and enabled is set to TRUE.
                    synchronized (autoInit) {
                        autoInit.initialize();
                        EventHandler autoInitHandler = (EventHandler) autoInit.handler;
                        if (autoInitHandler != null) {
                            ((EventBus) (Subscriber) autoInit.subscriber).unsubscribe(autoInitHandler);
                            autoInit.handler = null;
                        }
                        AppInstance app = ((FirebaseMessaging) autoInit.owner).a;
                        app.checkNotDeleted();
                        SharedPreferences.Editor editor = app.context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                        editor.putBoolean("auto_init", true);
                        editor.apply();
                        FirebaseMessaging owner = (FirebaseMessaging) autoInit.owner;
                        if (owner.h(owner.d())) {
                            synchronized (owner) {
                                if (!owner.k) {
                                    owner.g(0L);
                                }
                            }
                        }
                        autoInit.enabled = Boolean.TRUE;
                    }
                    Task registration;
                    // Either branch yields a Task. The channel result is wrapped in a
                    // ResultCompleteListener attached to that Task, so this branch returns without
                    // replying directly.
                    if (messaging.d.A()) {
                        registration = Tasks.forException(new IllegalStateException("API disabled. Please use {@link #register()} instead or enable this API by removing {@code <meta-data android:name=\"firebase_messaging_installation_id_enabled\" android:value=\"true\" />} from your app's manifest."));
                    } else {
                        TaskCompletionSource source = new TaskCompletionSource();
                        messaging.g.execute(new CallbackRunnable(23, messaging, source));
                        registration = source.getTask();
                    }
                    registration.addOnCompleteListener(new ResultCompleteListener(result));
                    return;
                default:
                    break;
            }
        }
        // Reached for a null method name and for any name not matched above.
        result.notImplemented();
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        onAttachedToActivity(binding);
    }
}
