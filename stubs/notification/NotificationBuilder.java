// Stand-in for AndroidX Core's NotificationCompat.Builder: build() makes a platform Notification
// through android.app.Notification.Builder, then lets the style add its compat extras.
package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

public final class NotificationBuilder {
    public final Context context;
    public final String channelId;
    /** Holds the small icon and the time, as the compat builder's own notification does. */
    public final Notification notification = new Notification();
    /**
     * Set directly, these texts skip the 5120-character cut that the compat builder's setters make
     * through limitLength.
     */
    public CharSequence contentTitle;
    public CharSequence contentText;
    public CharSequence subText;
    public String category;
    public int priority;
    public Bundle extras;
    public String groupKey;
    public boolean groupSummary;
    public int groupAlertBehavior;
    public PendingIntent contentIntent;
    private boolean autoCancel;
    private Bitmap largeIcon;
    private NotificationStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        notification.when = System.currentTimeMillis();
    }

    public static CharSequence limitLength(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
    }

    public void setLargeIcon(Bitmap icon) {
        largeIcon = icon;
    }

    public void setStyle(NotificationStyle style) {
        this.style = style;
    }

    public Notification build() {
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setWhen(notification.when)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setSubText(subText)
                .setCategory(category)
                .setPriority(priority)
                .setGroup(groupKey)
                .setGroupSummary(groupSummary)
                .setGroupAlertBehavior(groupAlertBehavior)
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel)
                .setLargeIcon(largeIcon);
        if (extras != null) builder.addExtras(extras);
        if (style != null) style.apply(builder);
        Notification built = builder.build();
        if (style != null) style.addCompatExtras(built.extras);
        return built;
    }
}
