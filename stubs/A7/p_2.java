// Stand-in for a Sentry replay holder: r tells whether the scope has no replay.
package A7;

public final class p_2 {
    public boolean r;
}
