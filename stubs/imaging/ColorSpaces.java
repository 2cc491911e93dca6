// Stand-in for a colour-space helper: the sRGB colour space.
package imaging;

import android.graphics.ColorSpace;

public final class ColorSpaces {
    public static ColorSpace srgb() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }
}
