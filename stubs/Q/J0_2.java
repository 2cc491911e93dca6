// Stand-in for CameraX camera-pipe's session-config support check: c() is true when one is used.
package Q;

public interface J0_2 {
    boolean c();
}
