// Stand-in for Google's event transport SQLiteEventStore: stored events with their transport
// contexts, the dropped-event counters and the time metrics were last uploaded, in SQLite. s is its
// clock, u its config (d: how long events are kept, in ms).
package e4;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.function.Function;

public final class i_2 extends SQLiteOpenHelper {
    public final Clock s;
    public final Config u;
    public final String packageName;

    public i_2(Context context, String name, Clock clock, Config config) {
        super(context, name, null, 1);
        this.s = clock;
        this.u = config;
        this.packageName = context.getPackageName();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL, extras TEXT)");
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, context_id INTEGER NOT NULL, transport_name TEXT NOT NULL, timestamp_ms INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE log_event_dropped (log_source VARCHAR(45) NOT NULL, reason INTEGER NOT NULL, events_dropped_count BIGINT NOT NULL, PRIMARY KEY (log_source, reason))");
        db.execSQL("CREATE TABLE global_log_event_state (last_metrics_upload_ms BIGINT PRIMARY KEY)");
        db.execSQL("INSERT INTO global_log_event_state VALUES (?)", new Object[] {s.i()});
    }

    /**
     * No migration runs on upgrade here, whereas the library's schema manager steps through its
     * schema migrations.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Opens the database in a single try; the library's event store retries while the database is
     * locked, up to a timeout, before failing.
     */
    public SQLiteDatabase a() {
        return getWritableDatabase();
    }

    /** Adds count to the dropped-event counter of the log source and reason. */
    public void j(int count, a4.c_2 reason, String logSource) {
        a().execSQL("INSERT INTO log_event_dropped VALUES (?, ?, ?) ON CONFLICT (log_source, reason) DO UPDATE SET events_dropped_count = events_dropped_count + excluded.events_dropped_count",
                new Object[] {logSource, reason.ordinal(), count});
    }

    /** Reads the cursor with the reader, then closes it. */
    public static Object x(Cursor cursor, Function<Cursor, Object> reader) {
        try {
            return reader.apply(cursor);
        } finally {
            cursor.close();
        }
    }

    public interface Clock {
        long i();
    }

    public static final class Config {
        public final long d;

        public Config(long d) {
            this.d = d;
        }
    }
}
