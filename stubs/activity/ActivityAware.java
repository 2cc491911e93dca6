// Stand-in for Flutter's ActivityAware.
package activity;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public interface ActivityAware {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);

    void onDetachedFromActivity();
}
