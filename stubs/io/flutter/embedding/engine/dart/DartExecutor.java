// Stand-in for Flutter's DartExecutor: the engine's in-process messenger. Calls from the Dart side reach the
// handlers set on their channel; calls the app makes to the Dart side go to DartSide.
package io.flutter.embedding.engine.dart;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class DartExecutor implements BinaryMessenger {
    public final FlutterEngine engine;
    public final ConcurrentHashMap<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    public DartExecutor(FlutterEngine engine) {
        this.engine = engine;
    }

    @Override
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public void send(String channel, MethodCall call, MethodChannel.Result reply) {
        DartSide.received(engine, channel, call, reply);
    }

    /** Starts a Dart entrypoint: the Dart side is told which one started on which engine. */
    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> arguments) {
        // Each call starts the entrypoint again and drops the arguments; Flutter's executor
        // ignores a second start on a running executor with a warning, and hands the arguments to
        // the Dart function.
        DartSide.started(engine, entrypoint);
    }

    /** A call from the Dart side: hands it to the channel's handler, or answers not implemented. */
    public DartSide.Reply call(String channel, String method, Object arguments) {
        DartSide.Reply reply = new DartSide.Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
        return reply;
    }

    /** A bundle path and the Dart function to start. */
    public static final class DartEntrypoint {
        public final String pathToBundle;
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String pathToBundle, String dartEntrypointFunctionName) {
            this.pathToBundle = pathToBundle;
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }
    }
}
