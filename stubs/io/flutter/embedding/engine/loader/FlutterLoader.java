// Stand-in for Flutter's FlutterLoader: finds the Dart bundle, then runs a task once it is ready.
package io.flutter.embedding.engine.loader;

import android.content.Context;
import android.os.Handler;

public final class FlutterLoader {
    private String appBundlePath;

    public void startInitialization(Context context) {
        if (appBundlePath == null) {
            appBundlePath = "flutter_assets";
        }
    }

    public void ensureInitializationCompleteAsync(Context context, String[] args, Handler callbackHandler, Runnable callback) {
        if (appBundlePath == null) {
            throw new IllegalStateException("startInitialization must be called first");
        }
        // Posts at once, ignoring args; Flutter's loader finishes initialization with them first.
        callbackHandler.post(callback);
    }

    public String findAppBundlePath() {
        return appBundlePath;
    }
}
