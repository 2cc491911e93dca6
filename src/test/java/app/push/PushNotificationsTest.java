/*
 * Tests the notification methods of the push channel through the activity's engine. show posts one
 * notification per thread with a group summary and drops repeated or older events. The channel
 * also lists and removes delivered notifications and cancels them all. A tap comes back to the
 * activity as an intent that sends notificationOpened once, and a launch from a tap is answered
 * once by takeLaunchPayload. Permission status combines the runtime grant, an asked flag in the
 * kuzz_android_push preferences and whether notifications are enabled. requestPermission replies
 * either on the permission result or when the activity goes away, and each call idles the main
 * looper so posted work is done before assertions.
 */
package app.push;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;

import app.ralsarix.mobile.Host;
import app.ralsarix.mobile.MainActivity;

import io.flutter.embedding.engine.dart.DartSide;

import java.util.ArrayList;
import java.util.Arrays;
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
public class PushNotificationsTest {
    /**
     * Runtime permission for posting notifications, granted in setup so show can post.
     */
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";
    private Application app;
    private NotificationManager manager;
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        Host.install();
        DartSide.sent.clear();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PERMISSION);
        manager = app.getSystemService(NotificationManager.class);
        controller = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    @After
    public void close() {
        controller.destroy();
    }

    private static ActivityController<MainActivity> launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    private DartSide.Reply call(String method, Object arguments) {
        // The reply is returned as is; idling first lets the handler finish, so done and value are
        // set for most methods by the time callers read them.
        DartSide.Reply reply = controller.get().flutterEngine.getDartExecutor().call("kuzz/android_push", method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    /**
     * A targeted message in community c1 under thread root r1; createdAt is passed as an int and
     * comes back as a long.
     */
    private static Map<String, Object> message(String eventId, String channelId, Object createdAt) {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "Ann");
        args.put("body", "text of " + eventId);
        args.put("eventId", eventId);
        args.put("communityId", "c1");
        args.put("channelId", channelId);
        args.put("threadRootId", "r1");
        args.put("createdAt", createdAt);
        return args;
    }

    private List<StatusBarNotification> active(String tag) {
        List<StatusBarNotification> found = new ArrayList<>();
        for (StatusBarNotification posted : manager.getActiveNotifications()) {
            // Messages are tagged kuzz_message and the group summary kuzz_message_summary, so
            // filtering by tag separates them.
            if (tag.equals(posted.getTag())) found.add(posted);
        }
        return found;
    }

    private int sent(String method) {
        int count = 0;
        // Counts only calls sent to the activity's engine, leaving out traffic to any other
        // engine.
        for (DartSide.Sent sent : DartSide.sent) if (sent.engine == controller.get().flutterEngine && sent.call.method.equals(method)) count++;
        return count;
    }

    @Test
    public void twoMessagesOfOneThreadMakeOneNotificationWithBothAndASummary() {
        assertTrue(call("show", message("e1", "ch1", 10)).done);
        call("show", message("e2", "ch1", 20));

        List<StatusBarNotification> messages = active("kuzz_message");
        assertEquals(1, messages.size());
        Bundle extras = messages.get(0).getNotification().extras;
        // Both events of thread r1 in ch1 share one notification; each line reads "eventId
        // createdAt threadRootId" in arrival order, and the messaging style holds two messages.
        assertEquals(Arrays.asList("e1 10 r1", "e2 20 r1"), extras.getStringArrayList("app.ralsarix.mobile.push.lines"));
        assertEquals(2, extras.getParcelableArray("android.messages").length);
        assertEquals("kuzz_messages", messages.get(0).getNotification().getGroup());
        Notification summary = active("kuzz_message_summary").get(0).getNotification();
        // The summary carries FLAG_GROUP_SUMMARY and, like the message, the application's own
        // icon, which must be nonzero.
        assertTrue((summary.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        int icon = app.getApplicationInfo().icon;
        assertTrue(icon != 0);
        assertEquals(icon, messages.get(0).getNotification().icon);
        assertEquals(icon, summary.icon);
        // notificationPosted is sent once per show.
        assertEquals(2, sent("notificationPosted"));
    }

    @Test
    public void repeatedAndOlderMessagesAreDropped() {
        call("show", message("e1", "ch1", 20));
        // e1 again at 30 is a repeat and is ignored, and e0 at 10 is older than the newest 20 and
        // is dropped, leaving the single line "e1 20 r1".
        call("show", message("e1", "ch1", 30));
        call("show", message("e0", "ch1", 10));
        Bundle extras = active("kuzz_message").get(0).getNotification().extras;
        assertEquals(Collections.singletonList("e1 20 r1"), extras.getStringArrayList("app.ralsarix.mobile.push.lines"));
        assertEquals(1, extras.getParcelableArray("android.messages").length);
    }

    @Test
    public void untargetedMessageIsBigTextAndNotGrouped() {
        Map<String, Object> args = new HashMap<>();
        args.put("title", "News");
        args.put("body", "long text");
        // Without community, channel and thread, the given id 7 becomes the notification id, with
        // big-text style, no group and no summary.
        args.put("id", 7);
        call("show", args);
        StatusBarNotification posted = active("kuzz_message").get(0);
        assertEquals(7, posted.getId());
        assertEquals("long text", posted.getNotification().extras.getCharSequence("android.bigText").toString());
        assertNull(posted.getNotification().getGroup());
        assertTrue(active("kuzz_message_summary").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deliveredListsEachLineAndRemovingTheLastRemovesTheSummary() {
        call("show", message("e1", "ch1", 10));
        call("show", message("e2", "ch1", 20));
        Bundle stray = new Bundle();
        stray.putString("app.ralsarix.mobile.push.communityId", "c2");
        stray.putString("app.ralsarix.mobile.push.channelId", "ch9");
        stray.putStringArrayList("app.ralsarix.mobile.push.lines", new ArrayList<>(Collections.singletonList("e9 soon")));
        // A notification posted straight to the manager under the message tag, id 99, whose only
        // line "e9 soon" has no numeric time.
        manager.notify("kuzz_message", 99, new Notification.Builder(app, "kuzz_messages").setExtras(stray).build());

        Map<Object, Map<String, Object>> byEvent = new HashMap<>();
        for (Map<String, Object> entry : (List<Map<String, Object>>) call("deliveredMessageNotifications", null).value) {
            byEvent.put(entry.get("eventId"), entry);
        }
        // One entry per event line: e1 and e2 share the thread notification's key, and e9 gets
        // createdAt 0L because its line holds no time.
        assertEquals(3, byEvent.size());
        String key = (String) byEvent.get("e1").get("key");
        assertEquals(key, byEvent.get("e2").get("key"));
        assertEquals(20L, byEvent.get("e2").get("createdAt"));
        assertEquals(0L, byEvent.get("e9").get("createdAt"));

        // Removing the thread's key leaves the summary while notification 99 is still shown;
        // removing "99", the id as a string, takes the last message and the summary with it.
        call("removeDeliveredNotifications", Collections.singletonList(key));
        assertEquals(1, active("kuzz_message_summary").size());
        call("removeDeliveredNotifications", Collections.singletonList("99"));
        assertTrue(active("kuzz_message").isEmpty());
        assertTrue(active("kuzz_message_summary").isEmpty());

        call("show", message("e3", "ch1", 30));
        call("cancelAll", null);
        // cancelAll clears every active notification, messages and summary alike.
        assertEquals(0, manager.getActiveNotifications().length);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tapSendsNotificationOpenedOnceAndLaunchPayloadAnswersOnce() {
        call("show", message("e1", "ch1", 10));
        Intent tap = shadowOf(active("kuzz_message").get(0).getNotification().contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        // A copy of the tap intent is kept for the cold launch after the activity is destroyed.
        Intent launchedByTap = new Intent(tap);

        controller.newIntent(tap);
        controller.newIntent(tap);
        // Delivering the same tap intent twice sends notificationOpened only once, carrying the
        // event and thread root.
        assertEquals(1, sent("notificationOpened"));
        for (DartSide.Sent sent : DartSide.sent) {
            if (sent.call.method.equals("notificationOpened")) {
                Map<String, Object> payload = (Map<String, Object>) sent.call.arguments;
                assertEquals("e1", payload.get("eventId"));
                assertEquals("r1", payload.get("threadRootId"));
            }
        }

        controller.destroy();
        controller = launch(launchedByTap);
        // An activity launched from the tap answers takeLaunchPayload with the payload once and
        // null afterwards.
        Map<String, Object> payload = (Map<String, Object>) call("takeLaunchPayload", null).value;
        assertEquals("ch1", payload.get("channelId"));
        assertNull(call("takeLaunchPayload", null).value);
    }

    @Test
    public void permissionStatusFollowsTheGrantAndTheAskedFlag() {
        assertEquals("authorized", call("permissionStatus", null).value);
        shadowOf(app).denyPermissions(PERMISSION);
        // Denied and never asked reads notDetermined; once notification_permission_asked is true
        // it reads denied.
        assertEquals("notDetermined", call("permissionStatus", null).value);
        app.getSharedPreferences("kuzz_android_push", 0).edit().putBoolean("notification_permission_asked", true).commit();
        assertEquals("denied", call("permissionStatus", null).value);
        shadowOf(app).grantPermissions(PERMISSION);
        // Even with the grant back, notifications disabled in the manager read denied.
        shadowOf(manager).setNotificationsEnabled(false);
        assertEquals("denied", call("permissionStatus", null).value);
    }

    @Test
    public void requestPermissionIsAnsweredByDetachOrByTheResult() {
        shadowOf(app).denyPermissions(PERMISSION);
        DartSide.Reply first = call("requestPermission", null);
        // The reply stays pending while the request is open; destroying the activity completes it
        // with denied.
        assertFalse(first.done);
        controller.destroy();
        assertEquals("denied", first.value);

        controller = launch(new Intent());
        DartSide.Reply second = call("requestPermission", null);
        assertFalse(second.done);
        // A second request while one is pending is answered denied at once; the activity's last
        // request asked for POST_NOTIFICATIONS.
        assertEquals("denied", call("requestPermission", null).value);
        assertArrayEquals(new String[]{PERMISSION}, shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions);
        shadowOf(app).grantPermissions(PERMISSION);
        // Grant result 0 is PERMISSION_GRANTED; delivering it completes the pending reply with
        // authorized, matching the grant made just before.
        controller.get().onRequestPermissionsResult(19280, new String[]{PERMISSION}, new int[]{0});
        assertEquals("authorized", second.value);
    }

    @Test
    public void openNotificationSettingsStartsTheSettingsScreen() {
        assertEquals(true, call("openNotificationSettings", null).value);
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        // The settings intent opens the per-app notification screen with the package in the
        // APP_PACKAGE extra.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", started.getAction());
        assertNotNull(started.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }
}
