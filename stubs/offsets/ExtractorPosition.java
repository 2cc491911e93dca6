// Stand-in for Media3's StartOffsetExtractorInput and StartOffsetExtractorOutput in one class:
// positions seen through it are relative to startOffset, and seek maps leaving through it are
// made absolute again.
package offsets;

import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import java.io.IOException;

public final class ExtractorPosition implements ExtractorInput, ExtractorOutput {
    public final long startOffset;
    private final ExtractorInput input;
    private final ExtractorOutput output;

    /**
     * Media3's StartOffsetExtractorInput requires the input position to be at least startOffset,
     * but this stub does not check it, so getPosition can go negative.
     */
    public ExtractorPosition(ExtractorInput input, long startOffset) {
        this.input = input;
        this.output = null;
        this.startOffset = startOffset;
    }

    /** The kind is accepted and not used. */
    public ExtractorPosition(long startOffset, ExtractorOutput output, int kind) {
        this.input = null;
        this.output = output;
        this.startOffset = startOffset;
    }

    @Override
    public int read(byte[] target, int offset, int length) throws IOException {
        return input.read(target, offset, length);
    }

    @Override
    public boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return input.readFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public void readFully(byte[] target, int offset, int length) throws IOException {
        input.readFully(target, offset, length);
    }

    @Override
    public void skipFully(int length) throws IOException {
        input.skipFully(length);
    }

    @Override
    public boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException {
        return input.peekFully(target, offset, length, allowEndOfInput);
    }

    @Override
    public boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException {
        return input.advancePeekPosition(length, allowEndOfInput);
    }

    @Override
    public void resetPeekPosition() {
        input.resetPeekPosition();
    }

    @Override
    public long getPosition() {
        return input.getPosition() - startOffset;
    }

    @Override
    public TrackOutput track(int id, int type) {
        return output.track(id, type);
    }

    @Override
    public void endTracks() {
        output.endTracks();
    }

    @Override
    public void seekMap(UnseekableSeekMap seekMap) {
        output.seekMap(new UnseekableSeekMap(seekMap.durationUs, seekMap.startPosition + startOffset));
    }
}
