// Stand-in for Firebase's EventHandler: receives an event published on the app's event bus.
package events;

public interface EventHandler {
    void handle(Object event);
}
