// Stand-in for Guava's ListenableFuture, as a type.
package b5;

public interface d_2 {
}
