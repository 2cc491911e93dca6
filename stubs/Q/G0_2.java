// Stand-in for CameraX's SessionConfig.Builder: b is its capture config builder, whose w is the
// tag bundle and f adds a capture callback.
package Q;

import java.util.ArrayList;
import java.util.List;

public final class G0_2 {
    public final Capture b = new Capture();

    public static final class Capture {
        public final Object w = new u0_2();
        public final List<Object> callbacks = new ArrayList<>();

        public void f(Object callback) {
            callbacks.add(callback);
        }
    }
}
