// Stand-in for the Kotlin standard library's Unit object: hands on the real kotlin.Unit.
package base;

public final class UnitValue {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;
}
