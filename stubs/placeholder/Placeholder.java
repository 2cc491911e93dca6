// Stand-in for a library's empty value object.
package placeholder;

public final class Placeholder {
    public static final Placeholder EMPTY = new Placeholder();
}
