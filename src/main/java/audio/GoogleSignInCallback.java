/*
 * Completes one Flutter method-channel result from a credential request: failures become error
 * codes chosen by error type, and success replies with the Google ID token string when the
 * credential has the expected extension type.
 */
package audio;

import android.os.Bundle;

import io.flutter.plugin.common.MethodChannel;

import kotlin.jvm.internal.Intrinsics;

import credentials.CredentialCallback;
import credentials.CredentialResponse;
import credentials.ExtensionCredential;

import errors.CancelledError;
import errors.CredentialError;
import errors.NoCredentialError;

import googleid.GoogleIdTokens;

import identity.StoredCredential;

public final class GoogleSignInCallback implements CredentialCallback {
    public final MethodChannel.Result result;

    public GoogleSignInCallback(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public void onFailure(Object obj) {
        CredentialError error = (CredentialError) obj;
        Intrinsics.checkNotNullParameter(error, "error");
        MethodChannel.Result pendingResult = this.result;
        // A cancelled request maps to CANCELED and an absent credential to no_account; any other
        // error is reported as unavailable with its own message.
        if (error instanceof CancelledError) {
            pendingResult.error("CANCELED", "Sign-in closed.", null);
            return;
        }
        if (error instanceof NoCredentialError) {
            pendingResult.error("no_account", "No Google account available.", null);
            return;
        }
        pendingResult.error("unavailable", error.errorMessage(), null);
    }

    @Override
    public void onSuccess(Object obj) {
        CredentialResponse response = (CredentialResponse) obj;
        Intrinsics.checkNotNullParameter(response, "response");
        StoredCredential credential = response.credential;
        MethodChannel.Result pendingResult = this.result;
        // Both checks must pass: a non-extension credential, or one with any other type string,
        // replies bad_credential without parsing.
        if (!(credential instanceof ExtensionCredential) || !((String) credential.type).equals("com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL")) {
            pendingResult.error("bad_credential", "Unexpected credential type.", null);
            return;
        }
        try {
            pendingResult.success(GoogleIdTokens.fromBundle((Bundle) credential.data).idToken);
        } catch (Exception unused) {
            pendingResult.error("bad_credential", "Unreadable Google credential.", null);
        }
    }
}
