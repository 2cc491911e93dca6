// Stand-in for a FirebaseApp instance: the application context and the options it was started with.
package firebase;

import android.content.Context;

public final class AppInstance {
    public final Context context;
    public final FirebaseAppOptions options;

    AppInstance(Context context, FirebaseAppOptions options) {
        this.context = context;
        this.options = options;
    }

    public static AppInstance getDefault() {
        synchronized (FirebaseApp.APPS) {
            if (FirebaseApp.APPS.isEmpty()) throw new IllegalStateException("Default FirebaseApp is not initialized in this process");
            return FirebaseApp.APPS.get(0);
        }
    }

    /** Apps are never deleted in this stand-in. */
    public void checkNotDeleted() {
    }
}
