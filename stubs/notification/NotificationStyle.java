// Stand-in for AndroidX Core's NotificationCompat.Style: sets the platform style on a builder, writes
// the compat extras into the built notification, and restores itself from such extras.
package notification;

import android.app.Notification;
import android.os.Bundle;

public abstract class NotificationStyle {
    static final String COMPAT_TEMPLATE = "androidx.core.app.extra.COMPAT_TEMPLATE";

    void apply(Notification.Builder builder) {
    }

    void addCompatExtras(Bundle extras) {
    }

    public void restoreFromExtras(Bundle extras) {
    }
}
