// Stand-in for Flutter's FlutterLoader: finds the Dart bundle, then runs a task once it is ready.
package loader;

import android.content.Context;
import android.os.Handler;

public final class PushEngine {
    public static final class Config {
        public String bundlePath;
    }

    public final Config config = new Config();

    public void prepare(Context context) {
        if (config.bundlePath == null) {
            config.bundlePath = "flutter_assets";
        }
    }

    public void runWhenReady(Context context, Handler handler, Runnable ready) {
        if (config.bundlePath == null) {
            throw new IllegalStateException("prepare must be called first");
        }
        handler.post(ready);
    }
}
