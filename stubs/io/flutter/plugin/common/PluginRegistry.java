// Stand-in for Flutter's PluginRegistry listener interfaces.
package io.flutter.plugin.common;

import android.content.Intent;

/**
 * Flutter's PluginRegistry also declares ActivityResultListener and other listeners, which this
 * stub leaves out.
 */
public interface PluginRegistry {
    interface NewIntentListener {
        boolean onNewIntent(Intent intent);
    }

    interface RequestPermissionsResultListener {
        boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }
}
