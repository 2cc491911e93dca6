// Stand-in for the Sentry Flutter plugin's Android class: its companion's filter that drops the
// default replay integration, which the plugin replaces with its own.
package io.sentry.flutter;

import io.sentry.Integration;
import io.sentry.android.replay.ReplayIntegration;

public final class SentryFlutterPlugin {
    public static final class Companion {
        public static boolean a(Integration integration) {
            return integration instanceof ReplayIntegration;
        }
    }
}
