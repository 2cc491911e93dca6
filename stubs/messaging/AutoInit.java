// Stand-in for FirebaseMessaging's AutoInit: whether the token is fetched automatically, read from the
// "auto_init" preference; while it is unset, a handler waits on the app's event bus.
package messaging;

import com.google.firebase.messaging.FirebaseMessaging;

import components.EventBus;
import eventbus.Subscriber;
import events.EventHandler;

public final class AutoInit {
    public final FirebaseMessaging owner;
    public final Subscriber subscriber = new EventBus();
    public EventHandler handler;
    public Boolean enabled;
    private boolean initialized;

    public AutoInit(FirebaseMessaging owner) {
        this.owner = owner;
    }

    public synchronized void initialize() {
        if (initialized) return;
        android.content.SharedPreferences prefs = owner.a.context.getSharedPreferences("com.google.firebase.messaging", 0);
        // When the preference is unset, enabled stays null here, whereas FirebaseMessaging's
        // AutoInit then reads the manifest's auto-init meta-data.
        enabled = prefs.contains("auto_init") ? prefs.getBoolean("auto_init", true) : null;
        if (enabled == null) {
            handler = event -> {
                if (owner.h(owner.d())) owner.g(0L);
            };
            subscriber.subscribe(handler);
        }
        initialized = true;
    }
}
