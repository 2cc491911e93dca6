// Stand-in for the Kotlin standard library's Unit object: hands on the real kotlin.Unit.
package k7;

public final class o_2 {
    public static final kotlin.Unit a = kotlin.Unit.INSTANCE;
}
