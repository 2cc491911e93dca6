// Stand-in for AndroidX Core's NotificationCompat.DecoratedCustomViewStyle; this app only recognises it when restoring.
package notification;

public final class CustomViewStyle extends NotificationStyle {
}
