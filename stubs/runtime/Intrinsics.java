// Stand-in for the Kotlin standard library's kotlin.jvm.internal.Intrinsics, as this code calls it (name first, then value).
package runtime;

public final class Intrinsics {
    public static boolean a(Object first, Object second) { return kotlin.jvm.internal.Intrinsics.areEqual(first, second); }
    public static boolean areEqual(Object first, Object second) { return a(first, second); }
    public static void b(Object value) { kotlin.jvm.internal.Intrinsics.checkNotNull(value); }
    public static void checkNotNull(Object value) { b(value); }
    public static void d(String expression, Object value) { kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(value, expression); }
    public static void checkNotNullExpressionValue(String expression, Object value) { d(expression, value); }
    public static void e(String name, Object value) { kotlin.jvm.internal.Intrinsics.checkNotNullParameter(value, name); }
    public static void checkNotNullParameter(String name, Object value) { e(name, value); }
    /** Throws for a lateinit property read before it was set. */
    public static void h(String property) { kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException(property); }
}
