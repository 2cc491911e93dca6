// Stand-in for a second shrunk value listener.
package i7;

public interface c_2 {
    void a(Object value);
}
