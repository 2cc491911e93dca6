// Stand-in for Kotlin's Ref.BooleanRef as the wake uses it: set once the wake has ended.
package runtime;

public final class WakeFlag {
    public volatile boolean active;
}
