// Stand-in for the Kotlin standard library's Double.roundToInt(): hands on to kotlin.math.
package K4;

public final class p_2 {
    public static int a(double value) {
        return kotlin.math.MathKt.roundToInt(value);
    }
}
