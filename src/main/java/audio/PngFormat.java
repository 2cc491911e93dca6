package audio;

import checks.RuntimeChecks;

import collections.ListHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

import ranges.IntSpan;
import ranges.IntStepIterator;
import ranges.IntStepRange;

public abstract class PngFormat {

    public static final byte[] PNG_SIGNATURE = {-119, 80, 78, 71, 13, 10, 26, 10};

    public static final Set CHUNK_TYPES = ListHelper.setOf(new String[]{"cHRM", "gAMA", "sBIT", "sRGB", "bKGD", "hIST", "tRNS", "sPLT", "acTL", "fcTL", "fdAT"});

    // JPEG marker bytes 0xD0..0xD7
    public static final IntSpan JPEG_RESTART_MARKERS = new IntSpan(208, 215, 1);

    // JPEG marker bytes 0xE1..0xED
    public static final IntSpan JPEG_APP_MARKERS = new IntSpan(225, 237, 1);

    /** Returns whether the ASCII bytes of {@code text} appear in {@code data} at {@code offset}. */
    public static final boolean matchesAt(int offset, String text, byte[] data) {
        Charset US_ASCII = StandardCharsets.US_ASCII;
        RuntimeChecks.checkResult("US_ASCII", US_ASCII);
        byte[] bytes = text.getBytes(US_ASCII);
        RuntimeChecks.checkResult("getBytes(...)", bytes);
        // Also rejects any offset past the end, because the remaining length goes negative.
        // Example: 6 bytes of data, offset 4, text "IHDR": 2 < 4, so false.
        if (data.length - offset < bytes.length) {
            return false;
        }
        // An empty text gives the empty range 0..-1, so it matches at any offset from 0 through
        // data.length.
        IntStepRange range = new IntSpan(0, bytes.length - 1, 1);
        if (!(range instanceof Collection) || !((Collection) range).isEmpty()) {
            Iterator iterator = range.iterator();
            while (((IntStepIterator) iterator).hasNext) {
                int index = ((IntStepIterator) iterator).nextInt();
                if (data[offset + index] != bytes[index]) {
                    return false;
                }
            }
        }
        return true;
    }
}
