/*
 * Runs session coroutines against one CameraController, and calls CallbackDispatcher objects whose
 * constructor integer picks which callback invoke performs. The first test runs create, start and
 * update in that order on the controller's shared session state. The other tests use a fresh
 * dispatcher for each call. They check returned values, Preferences edited in place, and log
 * entries captured through Robolectric's ShadowLog.
 */
package camera.internal;

import static app.camera.core.CameraPiecesTest.run;
import static org.junit.Assert.*;

import errors.CaughtError;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import request.UpdateRequest;
import sorting.SortColumn;
import store.PreferenceKey;
import store.Preferences;
import usage.DailyKeyUtil;

/** The session coroutines on a CameraController, and CallbackDispatcher's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class SessionPiecesTest {
    @Test
    public void sessionIsCreatedStartedOnceAndUpdated() throws Exception {
        CameraController controller = new CameraController();
        core.SessionOptions options = new core.SessionOptions();
        // The three surface lists are stored in their given order as one list of lists. The
        // options object is kept by reference, as the assertSame below checks.
        run(new CreateSessionCoroutine(controller, List.of("preview"), List.of("capture"), List.of(), null, options, 33_000_000L));
        assertEquals(List.of(List.of("preview"), List.of("capture"), List.of()), controller.getSessions().getSurfaces());
        assertSame(options, controller.getSessions().getOptions());
        // Start reports true the first time and false on a session that is already started.
        assertEquals(true, run(new SessionStartCoroutine(controller)));
        assertEquals(false, run(new SessionStartCoroutine(controller)));

        UpdateRequest request = new UpdateRequest();
        SessionConfig config = new SessionConfig(Map.of("fps", 30));
        // The update marks the request as applied and replaces the session's config with this
        // exact instance.
        run(new UpdateSettingsCoroutine(controller, Map.of("preview", 1), config, request));
        assertTrue(request.applied);
        assertSame(config, controller.getSessions().getConfig());
    }

    @Test
    public void sortClauses() {
        // Callback 10 takes a SortColumn and writes the direction in lower case. Callback 11 takes
        // a map with column and isAsc keys and writes it in upper case.
        assertEquals("name asc", new CallbackDispatcher(10).invoke(new SortColumn("name", true)));
        assertEquals("date desc", new CallbackDispatcher(10).invoke(new SortColumn("date", false)));
        assertEquals("size ASC", new CallbackDispatcher(11).invoke(Map.of("column", "size", "isAsc", true)));
        assertEquals("size DESC", new CallbackDispatcher(11).invoke(Map.of("column", "size", "isAsc", false)));
    }

    @Test
    public void dailyKeyCleanUpKeepsTodayOnlyAndDropsAZeroCount() {
        String today = DailyKeyUtil.formatDay(System.currentTimeMillis());
        PreferenceKey both = new PreferenceKey("k1"), old = new PreferenceKey("k2"), name = new PreferenceKey("name");
        // k1 holds today and an old day, k2 holds only the old day, and name holds a plain string
        // that the clean-up must leave as it is.
        Preferences editor = new Preferences(new HashMap<>(Map.of(both, Set.of(today, "2000-01-01"), old, Set.of("2000-01-01"), name, "kept")), false);
        assertNull(new CallbackDispatcher(7).invoke(editor));
        // Old days are removed, and k2 goes away once its set is empty. invoke returns null, and
        // countKey is written as 1L.
        assertEquals(Map.of(both, Set.of(today), name, "kept", DailyKeyUtil.countKey, 1L), editor.asMap());

        Preferences stale = new Preferences(new HashMap<>(Map.of(old, Set.of("2000-01-01"), DailyKeyUtil.countKey, 4L)), false);
        new CallbackDispatcher(7).invoke(stale);
        // With no key left holding today, the earlier count of 4 is removed as well, and the
        // editor ends up empty.
        assertTrue(stale.asMap().isEmpty());
    }

    @Test
    public void nightModeErrorLogsAndTheOthers() {
        // Callback 22 answers from the night-mode qualifier on Resources: true under +night and
        // false under +notnight.
        RuntimeEnvironment.setQualifiers("+night");
        assertEquals(true, new CallbackDispatcher(22).invoke(RuntimeEnvironment.getApplication().getResources()));
        RuntimeEnvironment.setQualifiers("+notnight");
        assertEquals(false, new CallbackDispatcher(22).invoke(RuntimeEnvironment.getApplication().getResources()));

        ShadowLog.clear();
        // Each id from 17 to 21 gets one CaughtError without a cause and one with a cause. These
        // ten calls produce only five entries under the CameraX tag.
        for (int id = 17; id <= 21; id++) {
            new CallbackDispatcher(id).invoke(new CaughtError(null));
            new CallbackDispatcher(id).invoke(new CaughtError(new IllegalStateException("boom")));
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("CameraX");
        assertEquals(5, logs.size());
        assertEquals("Analyzer.analyze failed", logs.get(0).msg);
        assertEquals("VideoRecordEventListener.onEvent failed", logs.get(4).msg);

        // Callback 5 renders nested arrays recursively, and callback 15 turns an int into a
        // media_type clause.
        assertEquals("[1, [2, x]]", new CallbackDispatcher(5).invoke(new Object[] {1, new Object[] {2, "x"}}));
        assertEquals("media_type = 3", new CallbackDispatcher(15).invoke(3));
    }
}
