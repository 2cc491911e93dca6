// Stand-in for CameraX camera-pipe's lazily built graph settings: c and d the two parameter maps,
// e the session-config availability, f the session config.
package v;

import kotlin.Lazy;

public final class M_2 {
    public final Lazy c;
    public final Lazy d;
    public final Lazy e;
    public final Lazy f;

    public M_2(Lazy c, Lazy d, Lazy e, Lazy f) {
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
