// Stand-in for the delegated-property table of Sentry's capture strategy.
package io.sentry.android.replay.capture;

public final class c_2 {
    public static final String[] v = {"currentReplayId", "currentSegment", "screenAtStart"};
}
