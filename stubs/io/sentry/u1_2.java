// Stand-in for Sentry's Span: f is whether it finished, b its finish date.
package io.sentry;

public class u1_2 {
    public boolean f;
    public Object b;
}
