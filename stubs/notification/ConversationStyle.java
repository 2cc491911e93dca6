// Stand-in for AndroidX Core's NotificationCompat.MessagingStyle: the platform MessagingStyle on the
// notification, and the compat extras (template, user, messages, title) that restore it later.
package notification;

import android.app.Notification;
import android.os.Bundle;
import android.os.Parcelable;

import java.util.ArrayList;

public final class ConversationStyle extends NotificationStyle {
    public final ArrayList<StyleMessage> messages = new ArrayList<>();
    public PersonInfo user;
    public CharSequence conversationTitle;
    public boolean groupConversation;

    public ConversationStyle() {
    }

    /**
     * There is no empty-name check here, whereas the compat MessagingStyle(Person) constructor
     * throws when the user's name is empty.
     */
    public ConversationStyle(PersonInfo user) {
        this.user = user;
    }

    @Override
    void apply(Notification.Builder builder) {
        Notification.MessagingStyle style = new Notification.MessagingStyle(user.toPerson());
        style.setConversationTitle(conversationTitle);
        style.setGroupConversation(groupConversation);
        for (StyleMessage message : messages) {
            style.addMessage(message.text, message.time, message.sender != null ? message.sender.toPerson() : null);
        }
        builder.setStyle(style);
    }

    @Override
    void addCompatExtras(Bundle extras) {
        extras.putString(COMPAT_TEMPLATE, "androidx.core.app.NotificationCompat$MessagingStyle");
        extras.putCharSequence("android.selfDisplayName", user.name);
        extras.putBundle("android.messagingStyleUser", user.toBundle());
        extras.putCharSequence("android.conversationTitle", conversationTitle);
        extras.putBoolean("android.isGroupConversation", groupConversation);
        Bundle[] bundles = new Bundle[messages.size()];
        for (int i = 0; i < bundles.length; i++) bundles[i] = messages.get(i).toBundle();
        extras.putParcelableArray("android.messages", bundles);
    }

    @Override
    public void restoreFromExtras(Bundle extras) {
        Bundle userBundle = extras.getBundle("android.messagingStyleUser");
        // Without the user bundle this gives null, whereas the compat style builds a user named by
        // android.selfDisplayName.
        user = userBundle != null ? PersonInfo.fromBundle(userBundle) : null;
        conversationTitle = extras.getCharSequence("android.conversationTitle");
        groupConversation = extras.getBoolean("android.isGroupConversation");
        messages.clear();
        Parcelable[] bundles = extras.getParcelableArray("android.messages");
        if (bundles != null) {
            for (Parcelable bundle : bundles) messages.add(StyleMessage.fromBundle((Bundle) bundle));
        }
    }
}
