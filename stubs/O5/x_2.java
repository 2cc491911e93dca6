// Stand-in for Google's event transport ClientMetrics.Builder: t the window, u the log sources,
// v the storage size, s the app namespace. Its kind and flag are accepted and not used.
package O5;

import java.util.List;

public final class x_2 {
    public Object t;
    public List<Object> u;
    public Object v;
    public String s;

    public x_2(int kind, boolean flag) {
    }
}
