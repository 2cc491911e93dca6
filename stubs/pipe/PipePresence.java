// Stand-in for CameraX camera-pipe's camera presence source: whether it is monitoring, and the
// errors it reports to its observers.
package pipe;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PipePresence {
    public final Object monitoring = new AtomicBoolean();
    public final List<Throwable> reported = new ArrayList<>();

    public void reportError(String cameraId, Throwable error) {
        reported.add(error);
    }
}
