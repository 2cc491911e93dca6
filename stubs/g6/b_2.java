// Stand-in for a shrunk value callback.
package g6;

public interface b_2 {
    void invoke(Object value);
}
