// Stand-in for Google's event transport SynchronizationGuard.CriticalSection (shrunk name; see
// sync.GuardedCall).
package f4;

public interface b_2 {
    Object g();
}
