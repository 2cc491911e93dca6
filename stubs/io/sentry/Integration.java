// Stand-in for Sentry's Integration.
package io.sentry;

public interface Integration {
}
