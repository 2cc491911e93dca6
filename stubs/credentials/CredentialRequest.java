// Stand-in for AndroidX Credentials' GetCredentialRequest: the credential options asked for.
package credentials;

import java.util.List;

public final class CredentialRequest {
    public final List options;

    public CredentialRequest(List options) {
        this.options = options;
    }
}
