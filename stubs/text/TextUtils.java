// Stand-in for the Kotlin standard library's CharSequence.isBlank, the same helper as text.StringUtils.isBlank under another name.
package text;

public final class TextUtils extends StringUtils {
}
