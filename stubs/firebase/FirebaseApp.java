// Stand-in for FirebaseApp's static entry points: the apps of this process.
package firebase;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseApp {
    static final List<AppInstance> APPS = new ArrayList<>();

    public static List<AppInstance> getApps() {
        synchronized (APPS) {
            return new ArrayList<>(APPS);
        }
    }

    /** Starts the default app; a second start of it is refused, as Firebase does. */
    public static AppInstance initializeApp(Context context, FirebaseAppOptions options) {
        synchronized (APPS) {
            if (!APPS.isEmpty()) throw new IllegalStateException("FirebaseApp name [DEFAULT] already exists!");
            AppInstance app = new AppInstance(context.getApplicationContext(), options);
            APPS.add(app);
            return app;
        }
    }
}
