// Stand-in for the camera plugin's error logger: logs a failure of the named call.
package errors;

import android.util.Log;

public final class ErrorLogger {
    public static void logError(String where, Throwable error) {
        Log.e("CameraX", where + " failed", error);
    }
}
