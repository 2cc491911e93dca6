// Stand-in for AndroidX Credentials' GetCredentialResponse: the credential the user picked.
package credentials;

import identity.StoredCredential;

public final class CredentialResponse {
    public final StoredCredential credential;

    public CredentialResponse(StoredCredential credential) {
        this.credential = credential;
    }
}
