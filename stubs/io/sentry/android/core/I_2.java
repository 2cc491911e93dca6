// Stand-in for Sentry's AppState: v is the instance, u whether the app is in the background
// (null when not known).
package io.sentry.android.core;

public final class I_2 {
    public static final I_2 v = new I_2();
    public volatile Boolean u;
}
