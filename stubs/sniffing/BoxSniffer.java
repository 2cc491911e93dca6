// Stand-in for Media3's Sniffer for HEIF files: the first box must be an ftyp naming a HEIF brand;
// when findMotionVideo is set, a top-level mpvd box must follow.
package sniffing;

import atoms.AtomTypes;
import bytes.ParsableByteArray;
import extractor.SeekableExtractorInput;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class BoxSniffer {
    private static final List<String> HEIF_BRANDS = Arrays.asList("heic", "heix", "mif1");

    public static boolean sniff(SeekableExtractorInput input, boolean findMotionVideo) throws IOException {
        ParsableByteArray header = new ParsableByteArray(16);
        boolean heif = false;
        boolean found = false;
        while (input.peekFully(header.data, 0, 8, true)) {
            header.setPosition(0);
            long size = header.readUnsignedInt();
            int type = header.readInt();
            int headerLength = 8;
            if (size == 1) {
                input.peekFully(header.data, 8, 8, false);
                headerLength = 16;
                size = header.readUnsignedLongToLong();
            }
            int bodyLength = (int) (size - headerLength);
            if (!heif) {
                if (type != AtomTypes.FTYP) break;
                // The major brand, the minor version, then the compatible brands.
                byte[] body = new byte[bodyLength];
                input.peekFully(body, 0, bodyLength, false);
                for (int i = 0; i + 4 <= bodyLength; i += 4) {
                    if (i != 4 && HEIF_BRANDS.contains(new String(body, i, 4, StandardCharsets.US_ASCII))) heif = true;
                }
                if (!heif || !findMotionVideo) break;
            } else if (type == AtomTypes.MPVD) {
                found = true;
                break;
            } else if (!input.advancePeekPosition(bodyLength, true)) {
                break;
            }
        }
        input.resetPeekPosition();
        return heif && (found || !findMotionVideo);
    }
}
