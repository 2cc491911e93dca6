// Stand-in for AndroidX Core's NotificationManagerCompat: posts through the platform NotificationManager.
package notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationCompatManager {
    public final NotificationManager manager;

    public NotificationCompatManager(Context context) {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void post(String tag, int id, Notification notification) {
        manager.notify(tag, id, notification);
    }
}
