// Stand-in for Sentry's named background task: runs the task and logs what it throws.
package io.sentry.android.replay.util;

import android.util.Log;

public final class g_2 implements Runnable {
    private final Runnable task;
    private final String name;

    public g_2(Runnable task, String name) {
        this.task = task;
        this.name = name;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Throwable failure) {
            Log.e("Sentry", "Failed to execute task " + name, failure);
        }
    }
}
