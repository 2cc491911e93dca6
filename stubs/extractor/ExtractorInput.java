// Stand-in for Media3's ExtractorInput: reads, skips and peeks bytes at a position.
package extractor;

import java.io.IOException;

public interface ExtractorInput {
    /** Reads up to length bytes; -1 at the end of the input. */
    int read(byte[] target, int offset, int length) throws IOException;

    /** False when the input ends before the first byte and allowEndOfInput is set. */
    boolean readFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    void readFully(byte[] target, int offset, int length) throws IOException;

    void skipFully(int length) throws IOException;

    boolean peekFully(byte[] target, int offset, int length, boolean allowEndOfInput) throws IOException;

    boolean advancePeekPosition(int length, boolean allowEndOfInput) throws IOException;

    void resetPeekPosition();

    long getPosition();
}
