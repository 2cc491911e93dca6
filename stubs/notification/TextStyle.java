// Stand-in for AndroidX Core's NotificationCompat.BigTextStyle (kind 0) and InboxStyle (kind 1).
package notification;

import android.app.Notification;
import android.os.Bundle;

public final class TextStyle extends NotificationStyle {
    public final int kind;
    public CharSequence text;

    public TextStyle(int kind) {
        this.kind = kind;
    }

    @Override
    void apply(Notification.Builder builder) {
        // InboxStyle gets no lines here, unlike the compat one, which adds its lines.
        builder.setStyle(kind == 0 ? new Notification.BigTextStyle().bigText(text) : new Notification.InboxStyle());
    }

    @Override
    void addCompatExtras(Bundle extras) {
        extras.putString(COMPAT_TEMPLATE, kind == 0 ? "androidx.core.app.NotificationCompat$BigTextStyle" : "androidx.core.app.NotificationCompat$InboxStyle");
    }

    @Override
    public void restoreFromExtras(Bundle extras) {
        if (kind == 0) text = extras.getCharSequence("android.bigText");
    }
}
