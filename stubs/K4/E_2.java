// Stand-in for the Kotlin standard library's Int.coerceIn(min, max): hands on to kotlin.ranges.
package K4;

public final class E_2 {
    public static int a(int value, int min, int max) {
        return kotlin.ranges.RangesKt.coerceIn(value, min, max);
    }
}
