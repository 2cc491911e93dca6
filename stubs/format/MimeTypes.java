// Stand-in for Media3's MimeTypes.normalizeMimeType: MIME types compare in lower case.
package format;

import java.util.Locale;

public final class MimeTypes {
    /**
     * Only lower-cases; Media3 also maps some alias types to their standard names.
     */
    public static String normalizeMimeType(String mimeType) {
        return mimeType == null ? null : mimeType.toLowerCase(Locale.ROOT);
    }
}
