// The Dart side's part of the Flutter host stand-in: what the app sends to Dart is kept here, and a host
// (a test, the start command) may answer it or react to a started entrypoint.
package io.flutter.embedding.engine.dart;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

public final class DartSide {
    /** A call the app made to the Dart side. */
    public static final class Sent {
        public final FlutterEngine engine;
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result reply;

        Sent(FlutterEngine engine, String channel, MethodCall call, MethodChannel.Result reply) {
            this.engine = engine;
            this.channel = channel;
            this.call = call;
            this.reply = reply;
        }

        @Override
        public String toString() {
            return channel + " " + call.method + " " + call.arguments;
        }
    }

    /** The answer to a call from the Dart side, once the app gives it. */
    public static final class Reply implements MethodChannel.Result {
        public volatile boolean done;
        public volatile Object value;
        public volatile String errorCode;
        public volatile String errorMessage;
        public volatile Object errorDetails;
        public volatile boolean notImplemented;

        @Override
        public void success(Object result) {
            value = result;
            done = true;
        }

        @Override
        public void error(String code, String message, Object details) {
            errorCode = code;
            errorMessage = message;
            errorDetails = details;
            done = true;
        }

        @Override
        public void notImplemented() {
            notImplemented = true;
            done = true;
        }

        @Override
        public String toString() {
            if (!done) return "(no answer yet)";
            if (notImplemented) return "not implemented";
            if (errorCode != null) return "error " + errorCode + ": " + errorMessage + (errorDetails != null ? " (" + errorDetails + ")" : "");
            return "success " + value;
        }
    }

    public static final List<Sent> sent = new CopyOnWriteArrayList<>();
    public static volatile BiConsumer<FlutterEngine, Sent> onReceived;
    public static volatile BiConsumer<FlutterEngine, DartExecutor.DartEntrypoint> onEntrypoint;

    private DartSide() {
    }

    static void received(FlutterEngine engine, String channel, MethodCall call, MethodChannel.Result reply) {
        Sent item = new Sent(engine, channel, call, reply);
        sent.add(item);
        BiConsumer<FlutterEngine, Sent> listener = onReceived;
        if (listener != null) listener.accept(engine, item);
    }

    static void started(FlutterEngine engine, DartExecutor.DartEntrypoint entrypoint) {
        BiConsumer<FlutterEngine, DartExecutor.DartEntrypoint> listener = onEntrypoint;
        if (listener != null) listener.accept(engine, entrypoint);
    }
}
