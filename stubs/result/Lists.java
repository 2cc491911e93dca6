// Stand-in for the generated channel code's wrapResult: a successful answer travels as a one-item list.
package result;

import java.util.Collections;
import java.util.List;

public final class Lists {
    private Lists() {
    }

    public static List<Object> wrap(Object value) {
        return Collections.singletonList(value);
    }
}
