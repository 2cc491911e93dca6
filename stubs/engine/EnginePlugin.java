// Stand-in for Flutter's FlutterPlugin under the name the push plugin uses: the same interface.
package engine;

public interface EnginePlugin extends plugins.FlutterPlugin {
}
