// Stand-in for Firebase's Subscriber: where event handlers are added and removed.
package eventbus;

import events.EventHandler;

public interface Subscriber {
    void subscribe(EventHandler handler);

    void unsubscribe(EventHandler handler);
}
