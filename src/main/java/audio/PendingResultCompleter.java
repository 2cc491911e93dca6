/*
 * Success callback for an age-signal request, tied to the request id it was made for. It builds a
 * TaskRunner from the result and the signal, but runs it only while the shared state still holds
 * this id and this same result. It clears the pending result first so a later request can start; a
 * superseded callback replies nothing.
 */
package audio;

import agesignal.AgeSignalResult;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;

import app.camera.core.TaskRunner;

import kotlin.jvm.functions.Function1;

public final class PendingResultCompleter implements Function1 {
    public final MethodChannel.Result result;
    public final PendingRequestState state;
    public final int requestId;

    public PendingResultCompleter(MethodChannel.Result result, PendingRequestState state, int requestId) {
        this.result = result;
        this.state = state;
        this.requestId = requestId;
    }

    @Override
    public final Object invoke(Object obj) {
        AgeSignalResult ageSignalResult = (AgeSignalResult) obj;
        MethodChannel.Result pendingResult = this.result;
        TaskRunner task = new TaskRunner(5, pendingResult, ageSignalResult);
        PendingRequestState pendingRequestState = this.state;
        if (pendingRequestState.requestId == this.requestId && pendingRequestState.pendingResult == pendingResult) {
            pendingRequestState.pendingResult = null;
            task.invoke();
        }
        return Unit.INSTANCE;
    }
}
