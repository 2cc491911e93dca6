// Stand-in for the Kotlin standard library's kotlin.text helpers (isBlank, split, substringBefore), as this code calls them.
package text;

import java.util.List;

public class StringUtils {
    public static boolean isBlank(String text) { return kotlin.text.StringsKt.isBlank(text); }
    public static List split(String text, char[] delimiters) { return kotlin.text.StringsKt.split(text, delimiters, false, 0); }
    public static String substringBefore(String text, char delimiter) { return kotlin.text.StringsKt.substringBefore(text, delimiter, text); }
}
