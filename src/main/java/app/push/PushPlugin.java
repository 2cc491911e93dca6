/*
 * Flutter entry point that forwards every engine and activity lifecycle call to a single
 * AndroidPushPlugin held for the plugin's lifetime. Engine attach and detach pass the binding
 * through. Activity attach and reattach both go to onAttachedToActivity, and both kinds of
 * activity detach go to onDetachedFromActivity.
 */
package app.push;

import io.flutter.embedding.engine.plugins.activity.ActivityAware;

import io.flutter.embedding.engine.plugins.FlutterPlugin;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public final class PushPlugin implements FlutterPlugin, ActivityAware {
    public final AndroidPushPlugin delegate = new AndroidPushPlugin();

    @Override // ActivityAware
    public final void onAttachedToActivity(ActivityPluginBinding binding) {
        // A null binding fails here at the Kotlin parameter check, before it reaches the delegate.
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.delegate.onAttachedToActivity(binding);
    }

    @Override // FlutterPlugin
    public final void onAttachedToEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.delegate.onAttachedToEngine(binding);
    }

    @Override // ActivityAware
    public final void onDetachedFromActivity() {
        this.delegate.onDetachedFromActivity();
    }

    @Override // ActivityAware
    public final void onDetachedFromActivityForConfigChanges() {
        // A detach for a configuration change is handled exactly like a final detach, so the
        // delegate is bound again through onAttachedToActivity on reattach.
        this.delegate.onDetachedFromActivity();
    }

    @Override // FlutterPlugin
    public final void onDetachedFromEngine(FlutterPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.delegate.onDetachedFromEngine(binding);
    }

    @Override // ActivityAware
    public final void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        this.delegate.onAttachedToActivity(binding);
    }
}
