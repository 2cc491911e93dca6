package audio;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import kotlin.jvm.internal.Intrinsics;

import graphics.DecoderCompat;

import imaging.ColorSpaces;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Only the decoder is used, but the other two parameters must still be non-null.
        Intrinsics.checkNotNullParameter(decoder, "decoder");
        Intrinsics.checkNotNullParameter(imageInfo, "<unused var>");
        Intrinsics.checkNotNullParameter(source, "<unused var>");
        DecoderCompat.configure(decoder);
        ColorSpace.Named named = ColorSpace.Named.SRGB;
        // Output is converted to sRGB after DecoderCompat has configured the decoder.
        decoder.setTargetColorSpace(ColorSpaces.srgb());
    }
}
