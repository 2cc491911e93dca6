// Stand-in for Flutter's FlutterEngine: an in-process messenger and the plugins attached to it. Created with
// plugin registration on, it attaches the app's plugins through its GeneratedPluginRegistrant, as Flutter does.
package io.flutter.embedding.engine;

import android.app.Activity;
import android.content.Context;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.platform.PlatformViewsController;
import java.util.ArrayList;
import java.util.List;

public final class FlutterEngine {
    public final Context context;
    private final DartExecutor dartExecutor;
    public final FlutterPluginBinding pluginBinding;
    public final List<FlutterPlugin> plugins = new ArrayList<>();
    public ActivityPluginBinding activityBinding;
    public boolean destroyed;

    public FlutterEngine(Context context, String[] shellArgs, PlatformViewsController platformViews, boolean registerPlugins, boolean waitForRestorationData) {
        this.context = context;
        this.dartExecutor = new DartExecutor(this);
        this.pluginBinding = new FlutterPluginBinding(context.getApplicationContext(), dartExecutor);
        if (registerPlugins) {
            try {
                // A missing or failing registrant throws here; Flutter only logs the error and
                // goes on without the plugins.
                Class.forName("io.flutter.plugins.GeneratedPluginRegistrant").getMethod("registerWith", FlutterEngine.class).invoke(null, this);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("plugin registration failed", e);
            }
        }
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    /**
     * A plugin of an already added class is added and attached again; Flutter's registry logs a
     * warning and skips it.
     */
    public void add(FlutterPlugin plugin) {
        plugins.add(plugin);
        plugin.onAttachedToEngine(pluginBinding);
        if (activityBinding != null && plugin instanceof ActivityAware) {
            ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    /**
     * Replaces any earlier binding without detaching the plugins from the old activity first,
     * which Flutter does before attaching.
     */
    public void attachToActivity(Activity activity) {
        activityBinding = new ActivityPluginBinding(activity);
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onAttachedToActivity(activityBinding);
        }
    }

    public void detachFromActivity() {
        if (activityBinding == null) return;
        for (FlutterPlugin plugin : plugins) {
            if (plugin instanceof ActivityAware) ((ActivityAware) plugin).onDetachedFromActivity();
        }
        activityBinding = null;
    }

    public void destroy() {
        detachFromActivity();
        for (FlutterPlugin plugin : plugins) {
            plugin.onDetachedFromEngine(pluginBinding);
        }
        plugins.clear();
        dartExecutor.handlers.clear();
        destroyed = true;
    }
}
