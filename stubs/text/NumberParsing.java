// Stand-in for the Kotlin standard library's String.toIntOrNull / toLongOrNull.
package text;

public final class NumberParsing {
    public static Integer toIntOrNull(String text) { return kotlin.text.StringsKt.toIntOrNull(text); }
    public static Long toLongOrNull(String text) { return kotlin.text.StringsKt.toLongOrNull(text); }
}
