// Stand-in for Sentry's Session: r is when it started.
package io.sentry;

import java.util.Date;

public class Session {
    public Date r;
}
