// Stand-in for a decoder set-up helper: decodes into a software bitmap, whose pixels can be re-encoded.
package graphics;

import android.graphics.ImageDecoder;

public final class DecoderCompat {
    public static void configure(ImageDecoder decoder) {
        decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
    }
}
