// Stand-in for Play services' Preconditions.checkNotEmpty.
package checks;

import android.text.TextUtils;

public final class Preconditions {
    public static String checkNotEmpty(String value, Object message) {
        if (TextUtils.isEmpty(value)) throw new IllegalArgumentException(String.valueOf(message));
        return value;
    }
}
