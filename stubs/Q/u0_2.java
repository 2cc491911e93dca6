// Stand-in for CameraX's MutableTagBundle: a holds the tags.
package Q;

import java.util.HashMap;
import java.util.Map;

public final class u0_2 {
    public final Map<String, Object> a = new HashMap<>();
}
