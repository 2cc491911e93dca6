// Stand-in for the Kotlin standard library's kotlin.text.StringsKt prefix check, as this code calls it.
package text;

public class StringsKt {
    public static boolean startsWith(String text, String prefix, boolean ignoreCase) { return kotlin.text.StringsKt.startsWith(text, prefix, ignoreCase); }
}
