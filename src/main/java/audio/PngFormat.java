/*
 * Constants for spotting PNG and JPEG structure, plus a helper that tests whether an ASCII string
 * occurs at a given offset in a byte array. The PNG signature is eight bytes, the chunk types are
 * held as a set of four-letter names, and the JPEG marker ranges are inclusive IntRanges.
 */
package audio;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.IntIterator;
import kotlin.collections.SetsKt;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Set;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

public abstract class PngFormat {

    public static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

    /**
     * Set lookup is by exact, case-sensitive chunk name.
     */
    public static final Set CHUNK_TYPES = SetsKt.setOf(new String[]{"cHRM", "gAMA", "sBIT", "sRGB", "bKGD", "hIST", "tRNS", "sPLT", "acTL", "fcTL", "fdAT"});

    // JPEG marker bytes 0xD0..0xD7
    public static final IntRange JPEG_RESTART_MARKERS = new IntRange(208, 215);

    // JPEG marker bytes 0xE1..0xED
    public static final IntRange JPEG_APP_MARKERS = new IntRange(225, 237);

    /** Returns whether the ASCII bytes of {@code text} appear in {@code data} at {@code offset}. */
    public static final boolean matchesAt(int offset, String text, byte[] data) {
        Charset US_ASCII = StandardCharsets.US_ASCII;
        Intrinsics.checkNotNullExpressionValue(US_ASCII, "US_ASCII");
        byte[] bytes = text.getBytes(US_ASCII);
        Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
        // Bounds check before indexing. Example: data of length 10, offset 8 and text gAMA leave 2
        // bytes for 4, so the answer is false.
        if (data.length - offset < bytes.length) {
            return false;
        }
        IntProgression range = new IntRange(0, bytes.length - 1);
        if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
            IntIterator iterator = range.iterator();
            // Stops at the first differing byte.
            while (iterator.hasNext()) {
                int index = iterator.nextInt();
                if (data[offset + index] != bytes[index]) {
                    return false;
                }
            }
        }
        return true;
    }
}
