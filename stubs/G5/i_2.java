// Stand-in for a shrunk function value.
package G5;

public interface i_2 {
    Object invoke(Object value);
}
