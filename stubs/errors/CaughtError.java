// Stand-in for a caught result (kotlin.Result-like): a failure carries its exception.
package errors;

public final class CaughtError {
    public final Throwable exception;

    public CaughtError(Throwable exception) {
        this.exception = exception;
    }

    public boolean isFailure() {
        return exception != null;
    }
}
