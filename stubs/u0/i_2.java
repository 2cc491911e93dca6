// Stand-in for AndroidX's CallbackToFutureAdapter.Completer: c is the future it completes, which
// takes cancellation listeners with a(listener, executor).
package u0;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class i_2 {
    public final Cancellation c = new Cancellation();

    public static final class Cancellation {
        public final List<Runnable> listeners = new ArrayList<>();

        /**
         * Only stored here; the real future runs them when cancelled.
         */
        public void a(Runnable listener, Executor executor) {
            listeners.add(() -> executor.execute(listener));
        }
    }
}
