// Stand-in for the Kotlin compiler's string-template tail helper: appends a value and a suffix, then builds the string.
package text;

public final class StringBuilders {
    public static String finish(StringBuilder builder, int value, String suffix) { return builder.append(value).append(suffix).toString(); }
}
