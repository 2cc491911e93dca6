// Stand-in for AndroidX Core's NotificationCompat.BigPictureStyle; this app only recognises it when restoring.
package notification;

public final class PictureStyle extends NotificationStyle {
}
