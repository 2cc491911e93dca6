// Stand-in for the Kotlin standard library's Lazy: hands on the real kotlin.Lazy.
package base;

public final class LazyValue {
    private final kotlin.Lazy lazy;

    public LazyValue(kotlin.Lazy lazy) {
        this.lazy = lazy;
    }

    public Object getValue() {
        return lazy.getValue();
    }
}
