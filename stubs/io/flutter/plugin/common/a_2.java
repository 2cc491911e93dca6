// Stand-in for the reply object Flutter hands a method call handler (MethodChannel.Result), under the
// short names the code also calls.
package io.flutter.plugin.common;

public interface a_2 extends MethodChannel.Result {
    default void a() {
        notImplemented();
    }

    default void b(Object value) {
        success(value);
    }

    default void c(String code, String message, Object details) {
        error(code, message, details);
    }
}
