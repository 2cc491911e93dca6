// Stand-in for Google's event transport ClientMetrics: the time window (a Pair of start and end,
// in ms), per log source the dropped counts (Pairs of source and a list of Pairs of reason and
// count), the store's size in bytes and the app's namespace. e is the empty instance.
package a4;

import java.util.Collections;
import java.util.List;

public final class a_2 {
    public static final a_2 e = new a_2(null, Collections.emptyList(), null, "");
    public final Object window;
    public final List<Object> logSources;
    public final Object storageBytes;
    public final String appNamespace;

    public a_2(Object window, List<Object> logSources, Object storageBytes, String appNamespace) {
        this.window = window;
        this.logSources = logSources;
        this.storageBytes = storageBytes;
        this.appNamespace = appNamespace;
    }
}
