// Stand-in for Sentry's ScopeCallback.
package io.sentry;

public interface ScopeCallback {
    void run(IScope scope);
}
