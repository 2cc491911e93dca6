// Stand-in for Sentry's shake detector listener (onShake).
package io.sentry.android.core;

public interface x0_2 {
    void c();
}
