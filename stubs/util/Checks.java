// Stand-in for Media3's Assertions.checkState.
package util;

public final class Checks {
    public static void checkState(boolean expression) {
        if (!expression) throw new IllegalStateException();
    }
}
