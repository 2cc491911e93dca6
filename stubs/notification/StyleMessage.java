// Stand-in for AndroidX Core's NotificationCompat.MessagingStyle.Message, kept in extras as a bundle.
package notification;

import android.os.Bundle;

public final class StyleMessage {
    public final CharSequence text;
    public final long time;
    public final PersonInfo sender;

    public StyleMessage(CharSequence text, long time, PersonInfo sender) {
        this.text = text;
        this.time = time;
        this.sender = sender;
    }

    Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("text", text);
        bundle.putLong("time", time);
        if (sender != null) bundle.putBundle("person", sender.toBundle());
        return bundle;
    }

    static StyleMessage fromBundle(Bundle bundle) {
        Bundle person = bundle.getBundle("person");
        // A missing text or time still gives a message here, whereas the compat Message gives
        // null.
        return new StyleMessage(bundle.getCharSequence("text"), bundle.getLong("time"), person != null ? PersonInfo.fromBundle(person) : null);
    }
}
