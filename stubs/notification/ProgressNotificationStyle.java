// Stand-in for AndroidX Core's NotificationCompat.ProgressStyle; this app only recognises it when restoring.
package notification;

public final class ProgressNotificationStyle extends NotificationStyle {
}
