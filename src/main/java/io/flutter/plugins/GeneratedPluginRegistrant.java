/*
 * Adds a new push plugin and a new local-auth plugin to each engine passed in, in that order, so
 * every engine gets its own instances.
 */
package io.flutter.plugins;

import app.push.PushPlugin;
import io.flutter.embedding.engine.FlutterEngine;
import localauth.LocalAuthPlugin;

/**
 * The app's plugin registrant: attaches each plugin the app uses to a new engine.
 */
public final class GeneratedPluginRegistrant {
    public static void registerWith(FlutterEngine engine) {
        engine.add(new PushPlugin());
        engine.add(new LocalAuthPlugin());
    }
}
