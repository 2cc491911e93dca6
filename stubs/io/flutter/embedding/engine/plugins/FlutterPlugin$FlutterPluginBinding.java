// Stand-in for Flutter's FlutterPlugin.FlutterPluginBinding: the application context, the engine and its messenger.
package io.flutter.embedding.engine.plugins;

import android.content.Context;
import engine.Engine;
import io.flutter.plugin.common.BinaryMessenger;

public final class FlutterPlugin$FlutterPluginBinding {
    public final Context a;
    public final Engine b;
    public final BinaryMessenger c;

    public FlutterPlugin$FlutterPluginBinding(Context applicationContext, Engine engine, BinaryMessenger messenger) {
        this.a = applicationContext;
        this.b = engine;
        this.c = messenger;
    }
}
