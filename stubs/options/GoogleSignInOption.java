// Stand-in for Google ID's GetSignInWithGoogleOption: the server client id and nonce of a sign-in.
package options;

public final class GoogleSignInOption {
    public final String serverClientId;
    public final String nonce;

    public GoogleSignInOption(String serverClientId, String nonce) {
        this.serverClientId = serverClientId;
        this.nonce = nonce;
    }
}
