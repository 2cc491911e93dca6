// Stand-in for Kotlin's substringAfterLast('.', missingDelimiterValue).
package I7;

public final class f_2 {
    public static String y(String value, String missingDelimiterValue) {
        int index = value.lastIndexOf('.');
        return index == -1 ? missingDelimiterValue : value.substring(index + 1);
    }
}
