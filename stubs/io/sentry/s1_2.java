// Stand-in for Sentry's SentryTracer: q is the span-finished callback, f the finish status
// (a finishing, b its status), r the transaction options (x idle timeout, w wait for children) and
// c the child spans; r() schedules the idle finish and w(status, timestamp) finishes.
package io.sentry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class s1_2 {
    public x1_2 q;
    public final Status f = new Status();
    public final Options r = new Options();
    public final List<u1_2> c = new CopyOnWriteArrayList<>();
    public boolean finishScheduled;
    public Object finishedWith;

    public void r() {
        finishScheduled = true;
    }

    public void w(Object status, Object timestamp) {
        // Only records the status and ignores the timestamp; Sentry's tracer really finishes here.
        finishedWith = status;
    }

    public static final class Status {
        public boolean a;
        public Object b;
    }

    public static final class Options {
        public Long x;
        public boolean w;
    }
}
