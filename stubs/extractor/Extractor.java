// Stand-in for Media3's Extractor: reads a container from an input into an output.
package extractor;

import java.io.IOException;

public interface Extractor {
    boolean sniff(ExtractorInput input) throws IOException;

    void init(ExtractorOutput output);

    /** 0 to go on, 1 to continue at positionHolder.position, -1 at the end. */
    int read(ExtractorInput input, PositionHolder positionHolder) throws IOException;

    void seek(long position, long timeUs);

    void release();
}
