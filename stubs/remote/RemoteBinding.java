// Stand-in for Play Core's service connection manager: requests to the bound service run on its handler.
package remote;

import android.os.Handler;
import android.os.Looper;

public final class RemoteBinding {
    public Handler handler() {
        return new Handler(Looper.getMainLooper());
    }
}
