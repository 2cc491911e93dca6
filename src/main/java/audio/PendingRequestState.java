package audio;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.Executor;

import com.google.android.gms.tasks.TaskExecutors;

public final class PendingRequestState {
    // Incremented for every request; callbacks of older requests are ignored.
    public int requestId;
    // Set while a request is in flight.
    public MethodChannel.Result pendingResult;
    public final Executor mainExecutor;

    /**
     * Age signal task callbacks are delivered on this main-thread executor; a null MAIN_THREAD
     * fails here, at construction.
     */
    public PendingRequestState() {
        Executor mainThread = TaskExecutors.MAIN_THREAD;
        Intrinsics.checkNotNullExpressionValue(mainThread, "MAIN_THREAD");
        this.mainExecutor = mainThread;
    }
}
