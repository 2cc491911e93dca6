/*
 * A no-argument, no-result callback; IntTag implements it to broadcast a store change.
 */
package camera.internal;

/**
 * Told after a pushed-store write has committed (TaskRunner kind 7).
 */
public interface StoreWriteListener {
    void invoke();
}
