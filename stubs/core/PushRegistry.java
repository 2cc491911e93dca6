// Stand-in for Flutter's FlutterInjector: the process-wide holder of the loader.
package core;

import loader.PushEngine;

public final class PushRegistry {
    private static final PushRegistry INSTANCE = new PushRegistry();

    public final Object pushEngine = new PushEngine();

    public static PushRegistry instance() {
        return INSTANCE;
    }
}
