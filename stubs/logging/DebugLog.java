// Stand-in for CameraX camera-pipe's Log helper: whether debug logging is on for a tag.
package logging;

import android.util.Log;

public final class DebugLog {
    public static boolean isLoggable(String tag) {
        return Log.isLoggable(tag, Log.DEBUG);
    }
}
