// Stand-in for Media3's Mp4Extractor reading an embedded video: it walks the payload's boxes,
// outputs each mdat body as one sample of track 0, skips other boxes, and asks for a seek past a
// box of 256 KiB or more. Positions are those of the input it is handed.
package tracks;

import atoms.AtomTypes;
import bytes.ParsableByteArray;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import java.io.IOException;

public final class ImageTrackReader {
    private static final long RELOAD_MINIMUM_SEEK_DISTANCE = 256 * 1024;
    private final int[] firstBoxTypes;
    private final ParsableByteArray header = new ParsableByteArray(16);
    private ExtractorOutput output;
    private TrackOutput track;

    /** The flags are accepted and not used. */
    public ImageTrackReader(int[] firstBoxTypes, int flags) {
        this.firstBoxTypes = firstBoxTypes;
    }

    /**
     * Only the first box's type is matched against the given list; Mp4Extractor's sniff inspects
     * the ftyp brands.
     */
    public boolean sniff(ExtractorInput input) throws IOException {
        boolean known = false;
        if (input.peekFully(header.data, 0, 8, true)) {
            header.setPosition(4);
            int type = header.readInt();
            for (int candidate : firstBoxTypes) known |= candidate == type;
        }
        input.resetPeekPosition();
        return known;
    }

    public void init(ExtractorOutput output) {
        this.output = output;
        this.track = output.track(0, 2);
    }

    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        while (input.readFully(header.data, 0, 8, true)) {
            header.setPosition(0);
            long size = header.readUnsignedInt();
            int type = header.readInt();
            int headerLength = 8;
            if (size == 1) {
                input.readFully(header.data, 8, 8);
                headerLength = 16;
                size = header.readUnsignedLongToLong();
            }
            long bodyLength = size - headerLength;
            if (type == AtomTypes.MDAT) {
                for (int left = (int) bodyLength; left > 0; ) left -= track.sampleData(input, left, false);
                // Each mdat is stamped at time zero as a key frame; Mp4Extractor takes sample
                // times and flags from the sample tables.
                track.sampleMetadata(0, 1, (int) bodyLength);
            } else if (bodyLength < RELOAD_MINIMUM_SEEK_DISTANCE) {
                input.skipFully((int) bodyLength);
            } else {
                positionHolder.position = input.getPosition() + bodyLength;
                return 1;
            }
        }
        output.endTracks();
        output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
        return -1;
    }

    /** Reading starts again from a box header at the position the caller moves to. */
    public void seek(long position, long timeUs) {
    }
}
