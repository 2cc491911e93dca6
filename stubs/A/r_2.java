// Stand-in for CameraX camera-pipe's graph config factory: builds a config from the operating
// mode, the session config, the listener and the two parameter maps.
package A;

import Q.K0_2;
import java.util.Map;
import v.D_2;

public interface r_2 {
    Object a(int operatingMode, K0_2 sessionConfig, boolean flag, D_2 listener, Object extra, Map params, Map sessionParams);
}
