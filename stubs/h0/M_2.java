// Stand-in for CameraX VideoCapture's stream-update capture callback: the shared done flag, the
// completer it completes and the session config it is registered on.
package h0;

import Q.G0_2;
import u0.i_2;

import java.util.concurrent.atomic.AtomicBoolean;

public final class M_2 {
    public final AtomicBoolean a;
    public final i_2 b;
    public final G0_2 c;

    public M_2(AtomicBoolean done, i_2 completer, G0_2 sessionConfig) {
        this.a = done;
        this.b = completer;
        this.c = sessionConfig;
    }
}
