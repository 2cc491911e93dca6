// Stand-in for a usage counter's helpers: the key holding the count of daily keys, and the day
// (local date, yyyy-MM-dd) a time falls on.
package usage;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import store.PreferenceKey;

public final class DailyKeyUtil {
    public static final PreferenceKey countKey = new PreferenceKey("daily_key_count");

    public static String formatDay(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }
}
