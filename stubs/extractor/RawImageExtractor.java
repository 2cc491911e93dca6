// Stand-in for Media3's SingleSampleExtractor: the whole input is one sample of the given type.
package extractor;

import format.FormatBuilder;

import java.io.IOException;

public final class RawImageExtractor implements Extractor {
    private final String mimeType;
    private TrackOutput track;
    private int size;

    /** With no file signature (-1), sniffing accepts any input. */
    public RawImageExtractor(String mimeType, int fileSignature, int fileSignatureLength) {
        this.mimeType = mimeType;
    }

    /**
     * Accepts every input and ignores the signature given to the constructor; Media3's extractor
     * peeks and compares the signature bytes unless the signature is -1.
     */
    @Override
    public boolean sniff(ExtractorInput input) {
        return true;
    }

    @Override
    public void init(ExtractorOutput output) {
        track = output.track(1024, 4);
        FormatBuilder builder = new FormatBuilder();
        builder.sampleMimeType = mimeType;
        track.format(builder.build());
        output.endTracks();
        output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
    }

    @Override
    public int read(ExtractorInput input, PositionHolder positionHolder) throws IOException {
        int count = track.sampleData(input, 4096, true);
        if (count != -1) {
            size += count;
            return 0;
        }
        track.sampleMetadata(0, 1, size);
        return -1;
    }

    @Override
    public void seek(long position, long timeUs) {
        size = 0;
    }

    @Override
    public void release() {
    }
}
