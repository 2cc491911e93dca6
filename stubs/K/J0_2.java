// Stand-in for a shrunk CameraX interface that takes a callback.
package K;

public interface J0_2 {
    void h(l_2 callback);
}
