// Stand-in for Flutter's ActivityPluginBinding: the activity a plugin is attached to, and the listeners it added.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import registry.NewIntentListener;
import registry.PermissionsResultListener;

public final class ActivityPluginBinding {
    public final Activity activity;
    public final List<NewIntentListener> newIntentListeners = new CopyOnWriteArrayList<>();
    public final List<PermissionsResultListener> permissionsResultListeners = new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity h() {
        return activity;
    }

    public void e(NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    public void f(NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }

    public void g(PermissionsResultListener listener) {
        permissionsResultListeners.add(listener);
    }

    public void c(PermissionsResultListener listener) {
        permissionsResultListeners.remove(listener);
    }
}
