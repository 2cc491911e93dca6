// Stand-in for Flutter's PlatformViewsController: the engine takes one; this app shows no platform views.
package io.flutter.plugin.platform;

public final class PlatformViewsController {
}
