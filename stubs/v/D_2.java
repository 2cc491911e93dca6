// Stand-in for CameraX camera-pipe's graph listener handed to the graph config factory.
package v;

public interface D_2 {
}
