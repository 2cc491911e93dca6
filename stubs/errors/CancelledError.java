// Stand-in for AndroidX Credentials' GetCredentialCancellationException: the user closed the sheet.
package errors;

public final class CancelledError extends CredentialError {
    public CancelledError() {
        super("activity is cancelled by the user.");
    }
}
