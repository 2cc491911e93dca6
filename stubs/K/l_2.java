// Stand-in for a shrunk CameraX callback type.
package K;

public interface l_2 {
}
