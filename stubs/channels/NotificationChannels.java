// Stand-in for AndroidX Core's NotificationChannelCompat.Builder: each setter writes the builder's
// default value into the platform channel, as the compat builder does when nothing was set.
package channels;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.provider.Settings;

public final class NotificationChannels {
    public static NotificationChannel create(String id, String name) {
        // Importance is fixed at IMPORTANCE_HIGH, while the compat builder takes it as an
        // argument.
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
    }

    public static void setDescription(NotificationChannel channel) {
        channel.setDescription(null);
    }

    public static void setGroup(NotificationChannel channel) {
        channel.setGroup(null);
    }

    public static void setShowBadge(NotificationChannel channel) {
        channel.setShowBadge(true);
    }

    public static void setSound(NotificationChannel channel) {
        channel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);
    }

    public static void enableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void setLightColor(NotificationChannel channel) {
        channel.setLightColor(0);
    }

    public static void setVibrationPattern(NotificationChannel channel) {
        channel.setVibrationPattern(null);
    }

    public static void enableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void register(NotificationManager manager, NotificationChannel channel) {
        manager.createNotificationChannel(channel);
    }
}
