/*
 * Field meaning follows the role. For onFailure, result and state are a method-channel result and
 * the PendingRequestState; for call, they are an UploadJob and a TransportTarget; for invoke, they
 * are the previous and current PlaybackSnapshot. Each method casts the fields to its own role's
 * types, which holds only for an instance built for that role.
 */
package audio;

import app.camera.core.TaskRunner;

import io.flutter.plugin.common.MethodChannel;

import listeners.ListenerEvent;

import player.PlaybackSnapshot;
import player.PlayerListener;

import sync.GuardedCall;

import com.google.android.gms.tasks.OnFailureListener;

import transport.TransportTarget;

import upload.UploadJob;

/**
 * Shared callback that serves as a failure listener, a guarded call and a listener event;
 * what the fields hold depends on the role it was created for.
 */
public final class ResultDispatcher implements OnFailureListener, GuardedCall, ListenerEvent {
    public final Object result;
    public final Object state;
    public final int requestId;

    public ResultDispatcher(int requestId, Object result, Object state) {
        this.result = result;
        this.state = state;
        this.requestId = requestId;
    }

    @Override
    public void onFailure(Exception exception) {
        MethodChannel.Result pendingResult = (MethodChannel.Result) this.result;
        PendingRequestState pendingRequestState = (PendingRequestState) this.state;
        TaskRunner task = new TaskRunner(4, pendingResult, exception);
        // Same guard as the success path: reply only while this id and result are still current,
        // clearing the pending result first.
        if (pendingRequestState.requestId == this.requestId && pendingRequestState.pendingResult == pendingResult) {
            pendingRequestState.pendingResult = null;
            task.invoke();
        }
    }

    @Override
    public Object call() {
        UploadJob uploadJob = (UploadJob) this.result;
        TransportTarget target = (TransportTarget) this.state;
        // Passes requestId plus one along with false: a stored 2 is scheduled as 3.
        uploadJob.scheduler.schedule(target, this.requestId + 1, false);
        return null;
    }

    @Override
    public void invoke(Object obj) {
        PlaybackSnapshot previous = (PlaybackSnapshot) this.result;
        PlaybackSnapshot current = (PlaybackSnapshot) this.state;
        PlayerListener listener = (PlayerListener) obj;
        // Forwards the stored int with both snapshots to each listener it is invoked for.
        listener.onTransition(this.requestId, previous, current);
    }

    public ResultDispatcher(int requestId, PlaybackSnapshot result, PlaybackSnapshot state) {
        this.requestId = requestId;
        this.result = result;
        this.state = state;
    }
}
