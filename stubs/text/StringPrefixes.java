// Stand-in for the Kotlin standard library's String.startsWith, the same helper as text.StringsKt under another name.
package text;

public final class StringPrefixes extends StringsKt {
}
