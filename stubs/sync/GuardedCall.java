// Stand-in for Google's event transport SynchronizationGuard.CriticalSection under its plain name
// (call); g is its shrunk name.
package sync;

public interface GuardedCall extends f4.b_2 {
    Object call();

    @Override
    default Object g() {
        return call();
    }
}
