// Stand-in for Media3's ListenerSet.Event: something to tell one listener.
package listeners;

public interface ListenerEvent {
    void invoke(Object listener);
}
