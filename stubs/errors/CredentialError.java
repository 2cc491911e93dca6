// Stand-in for AndroidX Credentials' GetCredentialException.
package errors;

public class CredentialError extends Exception {
    public CredentialError(String message) {
        super(message);
    }

    public String errorMessage() {
        return getMessage();
    }
}
