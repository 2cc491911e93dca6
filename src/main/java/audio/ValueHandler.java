/*
 * A single-method callback that takes one untyped value and returns nothing.
 */
package audio;

/** Takes one value (CallbackDispatcher kind 0's target). */
public interface ValueHandler {
    void invoke(Object value);
}
