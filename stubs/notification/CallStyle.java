// Stand-in for AndroidX Core's NotificationCompat.CallStyle; this app only recognises it when restoring.
package notification;

public final class CallStyle extends NotificationStyle {
}
