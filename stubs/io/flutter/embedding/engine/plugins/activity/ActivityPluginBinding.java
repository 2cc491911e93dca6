// Stand-in for Flutter's ActivityPluginBinding: the activity a plugin is attached to, and the listeners it added.
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

public final class ActivityPluginBinding {
    public final Activity activity;
    /**
     * Listeners are only stored here; Flutter's binding also forwards the activity's new intents
     * and permission results to them.
     */
    public final List<NewIntentListener> newIntentListeners = new CopyOnWriteArrayList<>();
    public final List<RequestPermissionsResultListener> permissionsResultListeners = new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void addOnNewIntentListener(NewIntentListener listener) {
        newIntentListeners.add(listener);
    }

    public void removeOnNewIntentListener(NewIntentListener listener) {
        newIntentListeners.remove(listener);
    }

    public void addRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        permissionsResultListeners.add(listener);
    }

    public void removeRequestPermissionsResultListener(RequestPermissionsResultListener listener) {
        permissionsResultListeners.remove(listener);
    }
}
