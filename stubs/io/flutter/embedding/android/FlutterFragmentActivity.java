// Stand-in for Flutter's FlutterFragmentActivity: hosts an engine, attaches the plugins to this activity, lets
// the subclass configure the engine, forwards new intents and permission results to the plugins' listeners, and
// detaches on destroy.
package io.flutter.embedding.android;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformViewsController;
import io.flutter.plugin.common.PluginRegistry.NewIntentListener;
import io.flutter.plugin.common.PluginRegistry.RequestPermissionsResultListener;

public class FlutterFragmentActivity extends FragmentActivity {
    public FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this, null, new PlatformViewsController(), true, false);
        flutterEngine.attachToActivity(this);
        configureFlutterEngine(flutterEngine);
    }

    public void configureFlutterEngine(FlutterEngine engine) {
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (flutterEngine == null || flutterEngine.activityBinding == null) return;
        // Stops at the first listener that returns true; Flutter's plugin binding hands the intent
        // to every listener.
        for (NewIntentListener listener : flutterEngine.activityBinding.newIntentListeners) {
            if (listener.onNewIntent(intent)) return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (flutterEngine == null || flutterEngine.activityBinding == null) return;
        // Stops at the first listener that consumes the result; Flutter's binding asks every
        // listener and combines their answers.
        for (RequestPermissionsResultListener listener : flutterEngine.activityBinding.permissionsResultListeners) {
            if (listener.onRequestPermissionsResult(requestCode, permissions, grantResults)) return;
        }
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
        }
        super.onDestroy();
    }
}
