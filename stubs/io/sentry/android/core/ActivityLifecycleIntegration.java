// Stand-in for Sentry's ActivityLifecycleIntegration: N is its screen-load operation name.
package io.sentry.android.core;

public final class ActivityLifecycleIntegration {
    public static final String N = "ui.load";
}
