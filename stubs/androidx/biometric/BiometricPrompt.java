// Stand-in for AndroidX Biometric's BiometricPrompt: shows the platform's BiometricPrompt (as AndroidX does from
// API 28 on) and hands its answer to the AuthenticationCallback on the given executor. Under Robolectric the
// host's part gives that answer through ShadowBiometricPrompt.
package androidx.biometric;

import android.os.CancellationSignal;
import androidx.fragment.app.FragmentActivity;
import java.util.concurrent.Executor;

public class BiometricPrompt {
    public static final int ERROR_TIMEOUT = 3;
    public static final int ERROR_CANCELED = 5;
    public static final int ERROR_LOCKOUT = 7;
    public static final int ERROR_LOCKOUT_PERMANENT = 9;
    public static final int ERROR_USER_CANCELED = 10;
    public static final int ERROR_NEGATIVE_BUTTON = 13;

    public abstract static class AuthenticationCallback {
        public void onAuthenticationError(int errorCode, CharSequence errString) {
        }

        public void onAuthenticationSucceeded(AuthenticationResult result) {
        }

        public void onAuthenticationFailed() {
        }
    }

    /** The outcome of a successful authentication (no crypto object is used here). */
    public static class AuthenticationResult {
    }

    public static class PromptInfo {
        final CharSequence title;
        final CharSequence description;
        final CharSequence negativeButtonText;
        final boolean confirmationRequired;
        final int allowedAuthenticators;

        PromptInfo(Builder b) {
            title = b.title;
            description = b.description;
            negativeButtonText = b.negativeButtonText;
            confirmationRequired = b.confirmationRequired;
            allowedAuthenticators = b.allowedAuthenticators;
        }

        public static class Builder {
            private CharSequence title;
            private CharSequence description;
            private CharSequence negativeButtonText;
            private boolean confirmationRequired = true;
            private int allowedAuthenticators;

            public Builder setTitle(CharSequence title) {
                this.title = title;
                return this;
            }

            public Builder setDescription(CharSequence description) {
                this.description = description;
                return this;
            }

            public Builder setNegativeButtonText(CharSequence text) {
                this.negativeButtonText = text;
                return this;
            }

            public Builder setConfirmationRequired(boolean required) {
                this.confirmationRequired = required;
                return this;
            }

            public Builder setAllowedAuthenticators(int authenticators) {
                this.allowedAuthenticators = authenticators;
                return this;
            }

            /**
             * Builds without checks, unlike the library, whose build() throws
             * IllegalArgumentException for an empty title, for a missing negative button text
             * unless DEVICE_CREDENTIAL is allowed, for such text alongside DEVICE_CREDENTIAL, and
             * for an unsupported authenticator mix.
             */
            public PromptInfo build() {
                return new PromptInfo(this);
            }
        }
    }

    private final FragmentActivity activity;
    private final Executor executor;
    private final AuthenticationCallback callback;
    private CancellationSignal cancel;

    /**
     * No null checks, unlike the library, which throws IllegalArgumentException for a null
     * activity, executor or callback.
     */
    public BiometricPrompt(FragmentActivity activity, Executor executor, AuthenticationCallback callback) {
        this.activity = activity;
        this.executor = executor;
        this.callback = callback;
    }

    public void authenticate(PromptInfo info) {
        // An unset authenticator mask goes to the platform as 0, while the library reads 0 as
        // BIOMETRIC_WEAK.
        android.hardware.biometrics.BiometricPrompt.Builder builder =
                new android.hardware.biometrics.BiometricPrompt.Builder(activity)
                        .setTitle(info.title)
                        .setDescription(info.description)
                        .setConfirmationRequired(info.confirmationRequired)
                        .setAllowedAuthenticators(info.allowedAuthenticators);
        if (info.negativeButtonText != null) {
            builder.setNegativeButton(info.negativeButtonText, executor,
                    (dialog, which) -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, info.negativeButtonText));
        }
        cancel = new CancellationSignal();
        builder.build().authenticate(cancel, executor,
                new android.hardware.biometrics.BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString);
                    }

                    @Override
                    public void onAuthenticationSucceeded(android.hardware.biometrics.BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSucceeded(new AuthenticationResult());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }
                });
    }

    public void cancelAuthentication() {
        if (cancel != null) {
            cancel.cancel();
        }
    }
}
