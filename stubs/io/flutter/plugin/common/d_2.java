// Stand-in for Flutter's MethodChannel.MethodCallHandler.
package io.flutter.plugin.common;

public interface d_2 {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
