/*
 * Sets decoder options once an image header has been read and before the pixels are decoded, so
 * every image decoded with this listener uses software allocation and sRGB output.
 */
package audio;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import kotlin.jvm.internal.Intrinsics;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        // The image info and source are only null-checked, never read.
        Intrinsics.checkNotNullParameter(imageInfo, "<unused var>");
        Intrinsics.checkNotNullParameter(source, "<unused var>");
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
        // Output is converted to sRGB, into a software bitmap whose pixels can be re-encoded.
        decoder.setTargetColorSpace(ColorSpace.get(ColorSpace.Named.SRGB));
    }
}
