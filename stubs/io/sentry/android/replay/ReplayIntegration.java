// Stand-in for Sentry's ReplayIntegration.
package io.sentry.android.replay;

import io.sentry.Integration;

public class ReplayIntegration implements Integration {
}
