// Stand-in for Google ID's GoogleIdTokenCredential: reads the ID token out of a credential's data bundle.
package googleid;

import android.os.Bundle;

public final class GoogleIdTokens {
    public static final String BUNDLE_KEY_ID_TOKEN = "com.google.android.libraries.identity.googleid.BUNDLE_KEY_ID_TOKEN";
    public final String idToken;

    private GoogleIdTokens(String idToken) {
        this.idToken = idToken;
    }

    /** Throws when the bundle carries no ID token, as the library's createFrom does. */
    public static GoogleIdTokens fromBundle(Bundle data) {
        String token = data.getString(BUNDLE_KEY_ID_TOKEN);
        if (token == null) throw new IllegalArgumentException("No ID token in the credential data.");
        return new GoogleIdTokens(token);
    }
}
