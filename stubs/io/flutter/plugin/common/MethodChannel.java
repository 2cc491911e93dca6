// Stand-in for Flutter's MethodChannel: a named channel over a BinaryMessenger.
package io.flutter.plugin.common;

public final class MethodChannel {
    public interface Result {
        void success(Object result);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void notImplemented();
    }

    public final BinaryMessenger messenger;
    public final String name;

    public MethodChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setMethodCallHandler(d_2 handler) {
        messenger.setMethodCallHandler(name, handler);
    }

    public void b(d_2 handler) {
        setMethodCallHandler(handler);
    }

    public void invokeMethod(String method, Object arguments) {
        invokeMethod(method, arguments, null);
    }

    public void invokeMethod(String method, Object arguments, Result callback) {
        messenger.send(name, new MethodCall(method, arguments), callback);
    }

    public void a(String method, Object arguments, Result callback) {
        invokeMethod(method, arguments, callback);
    }
}
