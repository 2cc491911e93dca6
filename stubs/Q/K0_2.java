// Stand-in for CameraX camera-pipe's session config: h is its operating mode.
package Q;

public final class K0_2 {
    public final int h;

    public K0_2(int h) {
        this.h = h;
    }
}
