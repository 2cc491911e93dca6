package audio;

import adapters.ListenerAdapter;

import io.flutter.plugin.common.MethodChannel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.tasks.Task;

/**
 * Success listener of the age-signal access task: while its request is still the current one, it
 * maps the access to the signal check and answers that check's outcome through
 * PendingResultCompleter or ResultDispatcher.
 */
public final class RequestCompletion implements Function1 {
    public final Function1 completion;
    public final PendingRequestState state;
    public final int requestId;
    public final MethodChannel.Result result;

    public RequestCompletion(Function1 completion, PendingRequestState state, int requestId, MethodChannel.Result result) {
        this.completion = completion;
        this.state = state;
        this.requestId = requestId;
        this.result = result;
    }

    @Override
    public Object invoke(Object access) {
        if (state.requestId != requestId || state.pendingResult != result) {
            return Unit.INSTANCE;
        }
        Task check = (Task) completion.invoke(access);
        check.addOnSuccessListener(state.mainExecutor, new ListenerAdapter(29, new PendingResultCompleter(result, state, requestId)));
        check.addOnFailureListener(state.mainExecutor, new ResultDispatcher(requestId, result, state));
        return Unit.INSTANCE;
    }
}
