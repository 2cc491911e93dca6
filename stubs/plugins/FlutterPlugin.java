// Stand-in for Flutter's FlutterPlugin.
package plugins;

import io.flutter.embedding.engine.plugins.FlutterPlugin$FlutterPluginBinding;

public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPlugin$FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPlugin$FlutterPluginBinding binding);
}
