// Stand-in for AndroidX's AsyncFunction: a value to a future.
package q;

public interface a_2 {
    b5.d_2 apply(Object value);
}
