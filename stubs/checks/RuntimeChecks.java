// Stand-in for the Kotlin standard library's null and equality checks (kotlin.jvm.internal.Intrinsics) under the names this code calls.
package checks;

public final class RuntimeChecks {
    public static void checkParameter(String name, Object value) { runtime.Intrinsics.e(name, value); }
    public static void checkResult(String expression, Object value) { runtime.Intrinsics.d(expression, value); }
    public static boolean areEqual(Object first, Object second) { return runtime.Intrinsics.a(first, second); }
}
