// Stand-in for the event store's client-metrics row reader (kind 8): groups the dropped-event rows
// by log source into counters, then fills the builder (the window since the last metrics upload,
// the sources, the store's size, the app namespace) and builds the metrics.
package N1;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import kotlin.Pair;

public final class P_2 implements Function<Cursor, Object> {
    private final e4.i_2 store;
    private final Map<Object, Object> counters;
    private final O5.x_2 builder;

    public P_2(e4.i_2 store, Map<Object, Object> counters, O5.x_2 builder, int kind) {
        this.store = store;
        this.counters = counters;
        this.builder = builder;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object apply(Cursor cursor) {
        while (cursor.moveToNext()) {
            List<Object> dropped = (List<Object>) counters.computeIfAbsent(cursor.getString(0), source -> new ArrayList<>());
            dropped.add(new Pair<>(a4.c_2.values()[cursor.getInt(1)], cursor.getLong(2)));
        }
        for (Map.Entry<Object, Object> source : counters.entrySet()) builder.u.add(new Pair<>(source.getKey(), source.getValue()));
        SQLiteDatabase db = store.a();
        builder.t = new Pair<>(DatabaseUtils.longForQuery(db, "SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", null), store.s.i());
        builder.v = DatabaseUtils.longForQuery(db, "PRAGMA page_count", null) * DatabaseUtils.longForQuery(db, "PRAGMA page_size", null);
        builder.s = store.packageName;
        return new a4.a_2(builder.t, builder.u, builder.v, builder.s);
    }
}
