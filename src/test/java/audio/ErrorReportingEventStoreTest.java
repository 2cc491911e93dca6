/*
 * Exercises an event store over a Robolectric SQLite database with a clock the tests can move.
 * setUp seeds three transport contexts and five events, and each test drives the code through the
 * dispatcher classes, then reads the tables back with plain SQL. Upload scheduling is captured by
 * a recording lambda, and the last tests check smaller pieces on their own.
 */
package audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Base64;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.push.FirebaseOptions;
import app.push.NamedThreadFactory;
import app.push.WakeOrViewTask;

import io.sentry.SentryOptions;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.cache.tape.d_2;
import io.sentry.protocol.y_2;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.Pair;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import player.PlaybackSnapshot;
import tracking.RecordBundle;
import upload.UploadJob;

@RunWith(RobolectricTestRunner.class)
public class ErrorReportingEventStoreTest {
    /**
     * The store's clock lambda reads this field, so a test moves time by assigning it before a
     * call.
     */
    private long now = 10_000_000L;
    /**
     * Each entry is one scheduler call, recorded as {target, attempt, force}.
     */
    private final List<Object[]> scheduled = new ArrayList<>();
    private final UploadJob.Scheduler scheduler = (target, attempt, force) -> scheduled.add(new Object[] {target, attempt, force});
    private e4.i_2 store;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        // Time is read through the lambda, so later changes to now are seen; the first test
        // subtracts 3,600,000 from now to get its cutoff.
        store = new e4.i_2(RuntimeEnvironment.getApplication(), null, () -> now, new e4.i_2.Config(3_600_000L));
        db = store.a();
        // Context 1 (cct) carries Base64 extras that must come back as {7, 8}, and context 3 gets
        // no events, so it must never be scheduled.
        db.execSQL("INSERT INTO transport_contexts VALUES (1, 'cct', 0, ?), (2, 'fcm', 2, NULL), (3, 'idle', 1, NULL)",
                new Object[] {Base64.encodeToString(new byte[] {7, 8}, 0)});
        // Against the 6,400,000 cutoff, three events are older (6,000,000 and 6,399,999 for cct,
        // 100 for fcm) and two are not.
        db.execSQL("INSERT INTO events (context_id, transport_name, timestamp_ms) VALUES"
                + " (1, 'cct', 6000000), (1, 'cct', 6399999), (2, 'fcm', 100), (2, 'fcm', 6400000), (1, 'cct', 9000000)");
    }

    @After
    public void tearDown() {
        store.close();
    }

    private long count(String sql) {
        return DatabaseUtils.longForQuery(db, sql, null);
    }

    @Test
    public void expiredEventsAreCountedPerTransportAsTooOldAndDeleted() {
        // The cutoff is 10,000,000 - 3,600,000 = 6,400,000; an event stamped at it is kept.
        assertEquals(3, new CallbackDispatcher(5, store).g());
        assertEquals(2, count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'cct' AND reason = 1"));
        assertEquals(1, count("SELECT events_dropped_count FROM log_event_dropped WHERE log_source = 'fcm' AND reason = 1"));
        // Only the event exactly at the cutoff and the one at 9,000,000 survive.
        assertEquals(2, count("SELECT COUNT(*) FROM events WHERE timestamp_ms >= 6400000"));

        a4.a_2 metrics = (a4.a_2) new CallbackDispatcher(4, store).g();
        // The counts recorded above come back here: cct's two expired events appear as a single
        // (MESSAGE_TOO_OLD, 2) pair.
        assertTrue(metrics.logSources.contains(new Pair<>("cct", List.of(new Pair<>(a4.c_2.MESSAGE_TOO_OLD, 2L)))));
        // Both ends of the window equal 10,000,000 because the clock has not moved.
        assertEquals(new Pair<>(10_000_000L, now), metrics.window);
    }

    @Test
    public void theMetricsResetClearsCountersAndStampsTheTimeInOneTransaction() {
        db.execSQL("INSERT INTO log_event_dropped VALUES ('cct', 2, 5), ('fcm', 1, 3)");
        now = 12_345L;
        // The reset answers null, and it must both empty the counters and stamp 12,345 as the last
        // upload time.
        assertNull(new CallbackDispatcher(6, new d4.h_2(scheduler, store)).g());
        assertEquals(0, count("SELECT COUNT(*) FROM log_event_dropped"));
        assertEquals(12_345L, count("SELECT last_metrics_upload_ms FROM global_log_event_state"));

        // When stamping fails, the counters stay.
        db.execSQL("INSERT INTO log_event_dropped VALUES ('cct', 2, 5)");
        // Dropping the state table makes the stamp fail, and the count below then shows that the
        // deletion was undone along with it.
        db.execSQL("DROP TABLE global_log_event_state");
        assertThrows(SQLiteException.class, () -> new CallbackDispatcher(6, new d4.h_2(scheduler, store)).g());
        assertEquals(1, count("SELECT COUNT(*) FROM log_event_dropped"));
    }

    @Test
    public void uploadsAreScheduledOncePerContextWithEvents() {
        new CallbackDispatcher(7, new d4.i_2(store, scheduler)).g();
        // A TreeMap sorts the contexts by backend name, so the check below does not depend on the
        // order in which uploads were scheduled.
        Map<String, X3.j> contexts = new TreeMap<>();
        for (Object[] call : scheduled) {
            assertEquals(1, call[1]);
            assertEquals(false, call[2]);
            contexts.put(((X3.j) call[0]).backendName, (X3.j) call[0]);
        }
        assertEquals(List.of("cct", "fcm"), new ArrayList<>(contexts.keySet()));
        // The size check also catches a context scheduled twice, which the map would hide under a
        // single key.
        assertEquals(2, scheduled.size());
        assertArrayEquals(new byte[] {7, 8}, contexts.get("cct").extras);
        // The stored priority 2 of fcm reads back as HIGHEST, and its NULL extras stay null.
        assertEquals(h4.a_2.HIGHEST, contexts.get("fcm").priority);
        assertNull(contexts.get("fcm").extras);

        // A retry is scheduled as the next attempt.
        scheduled.clear();
        new ResultDispatcher(2, new UploadJob(scheduler), contexts.get("cct")).call();
        // The job passes the same context on with attempt 3, and force is still false.
        assertArrayEquals(new Object[] {contexts.get("cct"), 3, false}, scheduled.get(0));
    }

    @Test
    public void aCorruptBreadcrumbsFileIsDeletedAndOpenedAnew() throws Exception {
        SentryOptions options = new SentryOptions();
        options.cacheDirPath = RuntimeEnvironment.getApplication().getCacheDir().getPath();
        File file = new File(options.cacheDirPath, ".scope-cache/breadcrumbs.json");
        // The scope-cache folder does not exist in a fresh cache dir, so it is made before the
        // unreadable content is written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "{not a queue}".getBytes());
        PersistingScopeObserver observer = new PersistingScopeObserver(options);

        d_2 queue = (d_2) new CallbackDispatcher(0, observer).e();
        // The unreadable content is not taken over: what comes back holds zero elements.
        assertEquals(0, queue.a.elementCount);
        options.cacheDirPath = null;
        // With no cache directory set, a b_2 comes back instead.
        assertTrue(new CallbackDispatcher(0, observer).e() instanceof io.sentry.cache.tape.b_2);
    }

    @Test
    public void theViewHierarchyIsCaptured() {
        LinearLayout root = new LinearLayout(RuntimeEnvironment.getApplication());
        root.addView(new TextView(root.getContext()));
        root.addView(new LinearLayout(root.getContext()));
        AtomicReference<Object> out = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // run() is called directly on the test thread; the latch must be counted down, and the
        // logger lambda ignores any messages.
        new WakeOrViewTask(out, root, List.of(), latch, (level, message, failure) -> { }).run();
        y_2 hierarchy = (y_2) out.get();
        assertEquals(0, latch.getCount());
        // The root becomes the first window, and its children keep their order: the TextView comes
        // first, with two children in all.
        assertEquals(LinearLayout.class.getName(), hierarchy.windows.get(0).type);
        assertEquals(TextView.class.getName(), hierarchy.windows.get(0).children.get(0).type);
        assertEquals(2, hierarchy.windows.get(0).children.size());
    }

    @Test
    public void theRemainingPieces() throws Exception {
        ActivityTracker tracker = new ActivityTracker(null, new RecordBundle(), 41);
        // A tracker built over the first one, with no bundle and -1, reports the first one's 41.
        assertEquals(41, new ActivityTracker(tracker, null, -1).getTimestampMs());

        PlaybackSnapshot before = new PlaybackSnapshot(), after = new PlaybackSnapshot();
        List<Object> seen = new ArrayList<>();
        // The dispatcher hands its reason 1 and both snapshots to the listener, in that order.
        new ResultDispatcher(1, before, after).invoke((player.PlayerListener) (reason, previous, current) -> seen.addAll(List.of(reason, previous, current)));
        assertEquals(List.of(1, before, after), seen);

        IdFilter filter = new IdFilter(3);
        assertEquals(true, filter.invoke(new TypedEntry(new TypedEntry.Descriptor(3))));
        assertEquals(false, filter.invoke(new TypedEntry(new TypedEntry.Descriptor(4))));
        // The filter matches a typed entry only when its descriptor id is 3; a plain Entry gives
        // false.
        assertEquals(false, filter.invoke(new Entry()));

        Q.G0_2 pipeline = new Q.G0_2();
        u0.i_2 completer = new u0.i_2();
        String tag = new CallbackDispatcher(0, pipeline).j(completer);
        // The tag embeds the completer's hashCode in hex, and the same value must be stored in the
        // map under the tag's prefix.
        assertEquals(String.format("androidx.camera.video.VideoCapture.streamUpdate[0x%x]", completer.hashCode()), tag);
        assertEquals(completer.hashCode(), ((Q.u0_2) pipeline.b.w).a.get("androidx.camera.video.VideoCapture.streamUpdate"));
        assertEquals(1, pipeline.b.callbacks.size());
        // Running the completer's first listener must leave the pipeline with no callbacks again.
        completer.c.listeners.get(0).run();
        assertTrue(pipeline.b.callbacks.isEmpty());

        FirebaseOptions options = new FirebaseOptions("key", "app", "sender", "project");
        assertEquals(options, new FirebaseOptions("key", "app", "sender", "project"));
        // The expected hash folds the four strings in order with factor 31 in int arithmetic, so
        // any overflow wraps the same way on both sides.
        assertEquals(((("key".hashCode() * 31 + "app".hashCode()) * 31 + "sender".hashCode()) * 31) + "project".hashCode(), options.hashCode());
        assertEquals("Options(apiKey=key, appId=app, senderId=sender, projectId=project)", options.toString());

        assertTrue(new NamedThreadFactory(0).newThread(() -> { }).isDaemon());
        assertFalse(new NamedThreadFactory(1).newThread(() -> { }).isDaemon());
    }
}
