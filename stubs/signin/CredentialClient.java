// Stand-in for AndroidX Credentials' CredentialManager: answers getCredential with what the device's
// credential service holds, which the host's part sets in `answer` (a StoredCredential, or a CredentialError
// such as CancelledError); with nothing set, no account offers a credential.
package signin;

import android.content.Context;
import android.os.CancellationSignal;
import credentials.CredentialCallback;
import credentials.CredentialRequest;
import credentials.CredentialResponse;
import errors.NoCredentialError;
import identity.StoredCredential;
import java.util.concurrent.Executor;

public final class CredentialClient {
    public static volatile Object answer;
    public static volatile CredentialRequest lastRequest;

    public CredentialClient(int flags) {
    }

    /**
     * No picker is shown and the cancellation signal is ignored; the real getCredentialAsync
     * prompts the user and can be cancelled.
     */
    public void requestCredential(Context context, CredentialRequest request, CancellationSignal cancellationSignal, Executor executor, CredentialCallback callback) {
        lastRequest = request;
        Object held = answer;
        executor.execute(() -> {
            if (held instanceof StoredCredential) {
                callback.onSuccess(new CredentialResponse((StoredCredential) held));
            } else {
                callback.onFailure(held != null ? held : new NoCredentialError());
            }
        });
    }
}
