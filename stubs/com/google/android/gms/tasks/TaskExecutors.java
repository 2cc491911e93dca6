// Stand-in for Play services' TaskExecutors: MAIN_THREAD runs listeners on the main thread.
package tasks;

import threading.MainThreadExecutor;

public final class MainExecutors {
    public static final MainThreadExecutor MAIN_THREAD = new MainThreadExecutor();
}
