// Stand-in for a shrunk value listener.
package S4;

public interface f_2 {
    void a(Object value);
}
