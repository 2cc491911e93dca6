// Stand-in for Firebase's EventBus: the handlers subscribed on an app.
package components;

import eventbus.Subscriber;
import events.EventHandler;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Handlers are stored without an event type and nothing here ever calls them, unlike Firebase's
 * bus, which subscribes per event class and delivers events.
 */
public final class EventBus implements Subscriber {
    private final Set<EventHandler> handlers = new LinkedHashSet<>();

    @Override
    public synchronized void subscribe(EventHandler handler) {
        handlers.add(handler);
    }

    @Override
    public synchronized void unsubscribe(EventHandler handler) {
        handlers.remove(handler);
    }
}
