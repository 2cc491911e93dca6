// Stand-in for Media3's MediaFormatUtil: reading a float and converting a MediaFormat to a Format.
package media.format;

import android.media.MediaFormat;

public final class MediaFormats {
    public static float getFloat(MediaFormat format, String key, float defaultValue) {
        return format.getFloat(key, defaultValue);
    }

    public static Format toFormat(MediaFormat format) {
        // Only the MIME type is kept, unlike Media3's fuller conversion.
        return new Format(format.getString(MediaFormat.KEY_MIME));
    }
}
