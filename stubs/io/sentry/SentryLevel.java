// Stand-in for Sentry's SentryLevel, with the levels this code logs at.
package io.sentry;

public enum SentryLevel {
    INFO,
    ERROR
}
