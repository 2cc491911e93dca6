// Stand-in for Flutter's PluginRegistry.NewIntentListener.
package registry;

import android.content.Intent;

public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
