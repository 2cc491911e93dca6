/*
 * Tests the Firebase side of the push channel and its background wake path. Setup clears recorded
 * Dart traffic, the entrypoint hook, Firebase's registered apps and the plugin's engine list, then
 * launches the main activity. configure must store valid options and make tokens available, and
 * the messaging service may rebuild Firebase only from stored options. A new token must reach
 * every attached engine. A "wake" data message while the process is in the background starts a
 * separate engine running kuzzAndroidPushWake, which is destroyed once the Dart side calls
 * wakeDone or the wait runs out.
 */
package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;
import app.ralsarix.mobile.push.KuzzPushMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import io.flutter.embedding.engine.FlutterEngine;

import firebase.FirebaseApp;

import io.flutter.embedding.engine.dart.DartSide;
import io.flutter.plugin.platform.PlatformViewsController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PushFirebaseWakeTest {
    private Application app;
    private ActivityController<MainActivity> controller;
    /**
     * Engines whose wake entrypoint ran, filled by the hook set in dartSideAnswersWake.
     */
    private final List<FlutterEngine> woken = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        Host.install();
        DartSide.sent.clear();
        // Reset so a wake hook from one test never fires in the next.
        DartSide.onEntrypoint = null;
        clearApps();
        // Emptied so that after a wake the list holds only this test's activity engine, the 1 the
        // wake tests expect.
        AndroidPushPlugin.engines.clear();
        app = RuntimeEnvironment.getApplication();
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
    }

    @After
    public void close() {
        controller.destroy();
    }

    private DartSide.Reply call(String method, Object arguments) {
        // Blocks up to 5000 ms for the reply.
        return Host.await(controller.get().flutterEngine.getDartExecutor().call("kuzz/android_push", method, arguments), 5000);
    }

    private static Map<String, Object> options(String apiKey) {
        Map<String, Object> args = new HashMap<>();
        args.put("apiKey", apiKey);
        // Fixed app id, project and senderId 42; the token suffix and the restored app's sender
        // are checked against this 42.
        args.put("appId", "1:42:android:ab");
        args.put("senderId", "42");
        args.put("projectId", "kuzz-test");
        return args;
    }

    private KuzzPushMessagingService service() {
        return Robolectric.buildService(KuzzPushMessagingService.class).create().get();
    }

    /** Delivers the message on a worker thread, as the platform does, while the main thread runs. */
    private void deliver(Map<String, String> data) throws InterruptedException {
        KuzzPushMessagingService service = service();
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(data)));
        worker.start();
        // The worker blocks inside onMessageReceived, so the main looper is idled every 10 ms
        // until it ends; without this, work posted to the main thread during delivery would not
        // run while the worker waits.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            worker.join(10);
        }
        // One last idle runs anything posted just before the worker finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void inBackground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.pid = Process.myPid();
        // Marking this pid IMPORTANCE_CACHED makes the process look backgrounded, which a wake
        // message needs before it starts an engine.
        info.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }

    private void dartSideAnswersWake(boolean answer) {
        DartSide.onEntrypoint = (engine, entrypoint) -> {
            // Only the wake entrypoint is recorded; any other entrypoint is ignored.
            if (!entrypoint.dartEntrypointFunctionName.equals("kuzzAndroidPushWake")) return;
            woken.add(engine);
            // Calling wakeDone ends the wake early; with answer false the wake lasts until its
            // wait runs out.
            if (answer) engine.getDartExecutor().call("kuzz/android_push", "wakeDone", null);
        };
    }

    @Test
    public void configureThenTokenAnswersATokenOfTheSender() throws Exception {
        assertEquals(true, call("configure", options("key")).value);
        DartSide.Reply token = call("token", null);
        String value = (String) token.value;
        // The token ends with ":42", the configured senderId, and a second call returns the same
        // value.
        assertTrue(value, value.endsWith(":42"));
        assertEquals(value, call("token", null).value);
        // configure also switches on auto_init in the messaging library's own preferences.
        assertTrue(app.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("auto_init", false));
    }

    @Test
    public void blankConfigurationIsRefusedAndNotStored() throws Exception {
        // A single-space apiKey counts as blank, so configure answers false, stores no
        // firebase_api_key, creates no app, and token then answers not_configured.
        assertEquals(false, call("configure", options(" ")).value);
        assertFalse(app.getSharedPreferences("kuzz_android_push", 0).contains("firebase_api_key"));
        assertTrue(FirebaseApp.getApps().isEmpty());
        assertEquals("not_configured", call("token", null).errorCode);
    }

    @Test
    public void serviceRestoresFirebaseOnlyFromStoredOptions() throws Exception {
        // Before configure nothing is stored, so creating the service leaves Firebase without
        // apps.
        service();
        assertTrue(FirebaseApp.getApps().isEmpty());
        call("configure", options("key"));
        // Emptying the apps acts as a fresh process, so the second service must rebuild Firebase
        // from the options configure saved, senderId 42.
        clearApps();
        service();
        assertEquals("42", FirebaseApp.getApps().get(0).options.gcmSenderId);
    }

    /** Firebase's apps live as long as the process: this starts a fresh process's Firebase. */
    private static void clearApps() throws Exception {
        // APPS is a private static list; clearing it in place drops every registered app.
        Field apps = FirebaseApp.class.getDeclaredField("APPS");
        apps.setAccessible(true);
        ((List<?>) apps.get(null)).clear();
    }

    @Test
    public void newTokenReachesEveryAttachedEngine() {
        // A second engine besides the activity's, so onNewToken must reach two engines.
        FlutterEngine second = new FlutterEngine(app, null, new PlatformViewsController(), true, false);
        service().onNewToken("t1");
        // Idling runs the posted sends before DartSide.sent is scanned.
        shadowOf(Looper.getMainLooper()).idle();
        List<FlutterEngine> reached = new ArrayList<>();
        for (DartSide.Sent sent : DartSide.sent) {
            if (sent.call.method.equals("tokenRefreshed")) {
                assertEquals(Collections.singletonMap("token", "t1"), sent.call.arguments);
                reached.add(sent.engine);
            }
        }
        assertEquals(2, reached.size());
        assertTrue(reached.contains(second) && reached.contains(controller.get().flutterEngine));
        second.destroy();
    }

    @Test
    public void wakeStartsAnEngineUntilTheDartSideIsDone() throws Exception {
        inBackground();
        dartSideAnswersWake(true);
        long start = System.currentTimeMillis();
        deliver(Collections.singletonMap("k", "wake"));
        // The Dart side answers at once, so delivery ends well under 5000 ms.
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals(1, woken.size());
        // The wake engine is destroyed afterwards and only the activity's engine stays in the
        // plugin's list.
        assertTrue(woken.get(0).destroyed);
        assertEquals(1, AndroidPushPlugin.engines.size());
    }

    @Test
    public void foregroundOrOtherMessagesStartNothing() throws Exception {
        dartSideAnswersWake(true);
        // The first wake arrives while the process is still in the foreground, and the later
        // "sync" arrives in the background but is not a wake, so neither starts an engine.
        deliver(Collections.singletonMap("k", "wake"));
        inBackground();
        deliver(Collections.singletonMap("k", "sync"));
        assertTrue(woken.isEmpty());
    }

    @Test
    public void unansweredWakeEndsAfterTheWait() throws Exception {
        inBackground();
        dartSideAnswersWake(false);
        long start = System.currentTimeMillis();
        deliver(Collections.singletonMap("k", "wake"));
        // With no wakeDone the delivery lasts at least 9000 ms, yet the engine is still destroyed
        // afterwards.
        assertTrue(System.currentTimeMillis() - start >= 9000);
        assertTrue(woken.get(0).destroyed);
        assertEquals(1, AndroidPushPlugin.engines.size());
    }
}
