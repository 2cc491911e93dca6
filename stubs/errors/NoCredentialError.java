// Stand-in for AndroidX Credentials' NoCredentialException: no account offers the asked credential.
package errors;

public final class NoCredentialError extends CredentialError {
    public NoCredentialError() {
        super("No credentials available");
    }
}
