// Stand-in for Sentry's FeedbackShakeIntegration: v holds the current activity, t the options
// once registered, u whether shaking opens the feedback form; b shows the form, a tells whether it
// is showing.
package io.sentry.android.core;

import android.app.Activity;
import android.app.AlertDialog;

import io.sentry.SentryOptions;

import java.lang.ref.WeakReference;

public final class FeedbackShakeIntegration {
    public WeakReference<Activity> v;
    public SentryOptions t;
    public boolean u;
    public AlertDialog dialog;

    public boolean a(Activity activity) {
        return dialog != null && dialog.isShowing();
    }

    public void b(Activity activity) {
        dialog = new AlertDialog.Builder(activity).setTitle("Report a Bug").show();
    }
}
