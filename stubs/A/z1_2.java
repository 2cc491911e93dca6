// Stand-in for a shrunk CameraX function value.
package A;

public interface z1_2 {
    Object invoke(Object value);
}
