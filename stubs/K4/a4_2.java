// Stand-in for CameraX's CameraXExecutors.directExecutor().
package K4;

import java.util.concurrent.Executor;

public final class a4_2 {
    public static Executor a() {
        return Runnable::run;
    }
}
