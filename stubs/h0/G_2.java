// Stand-in for a shrunk CameraX holder of a callback (u).
package h0;

import K.l_2;

public final class G_2 {
    public l_2 u;
}
