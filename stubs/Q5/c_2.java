// Stand-in for Sentry's breadcrumb converter of the scope cache queue (kind 29), made over its
// PersistingScopeObserver.
package Q5;

public final class c_2 {
    public final int kind;
    public final Object target;

    public c_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
