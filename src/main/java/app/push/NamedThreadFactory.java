/*
 * Makes threads for executors. Variant 0 gives daemon threads with the pushed-store name, so they
 * don't keep the process alive; any other variant gives ordinary non-daemon threads with the other
 * fixed name.
 */
package app.push;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final int variant;

    public NamedThreadFactory(int variant) {
        this.variant = variant;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        switch (this.variant) {
            case 0:
                Thread thread = new Thread(runnable, "AcmePushedStore");
                thread.setDaemon(true);
                return thread;
            default:
                return new Thread(runnable, "ExoPlayer:AudioTrackReleaseThread");
        }
    }
}
