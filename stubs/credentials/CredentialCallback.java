// Stand-in for AndroidX Credentials' CredentialManagerCallback: one of the two is called once.
package credentials;

public interface CredentialCallback {
    void onSuccess(Object response);

    void onFailure(Object error);
}
