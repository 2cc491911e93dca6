package audio;

import android.graphics.ColorSpace;
import android.graphics.ImageDecoder;

import checks.RuntimeChecks;

import graphics.DecoderCompat;

import imaging.ColorSpaces;

public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    @Override
    public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo imageInfo, ImageDecoder.Source source) {
        // Only the decoder is used, but the other two parameters must still be non-null.
        RuntimeChecks.checkParameter("decoder", decoder);
        RuntimeChecks.checkParameter("<unused var>", imageInfo);
        RuntimeChecks.checkParameter("<unused var>", source);
        DecoderCompat.configure(decoder);
        ColorSpace.Named named = ColorSpace.Named.SRGB;
        // Output is converted to sRGB after DecoderCompat has configured the decoder.
        decoder.setTargetColorSpace(ColorSpaces.srgb());
    }
}
