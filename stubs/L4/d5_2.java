// Stand-in for the runtime's swallow-and-log helper used by clean-up code: logs the throwable and goes on.
package L4;

import android.util.Log;

public final class d5_2 {
    public static void a(Throwable throwable) {
        Log.w("d5_2", "Ignored failure during clean-up.", throwable);
    }
}
