// Stand-in for Sentry's SpanFinishedCallback.
package io.sentry;

public interface x1_2 {
    void b(u1_2 span);
}
