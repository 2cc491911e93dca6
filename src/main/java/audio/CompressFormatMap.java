/*
 * Lookup from a Bitmap.CompressFormat ordinal to a small index for switches: PNG gives 1, JPEG
 * gives 2, and any other format gives 0.
 */
package audio;

import android.graphics.Bitmap;

/**
 * Maps compress formats to switch indices.
 */
public abstract class CompressFormatMap {
    public static final int[] $SwitchMap$android$graphics$Bitmap$CompressFormat;

    static {
        int[] indices = new int[Bitmap.CompressFormat.values().length];
        try {
            indices[Bitmap.CompressFormat.PNG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            indices[Bitmap.CompressFormat.JPEG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$android$graphics$Bitmap$CompressFormat = indices;
    }
}
