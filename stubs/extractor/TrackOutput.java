// Stand-in for Media3's TrackOutput, kept as a plain collector of a track's format, sample bytes
// and samples (time, flags, size).
package extractor;

import format.Format;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class TrackOutput {
    public Format format;
    public final ByteArrayOutputStream data = new ByteArrayOutputStream();
    public final List<long[]> samples = new ArrayList<>();

    public void format(Format format) {
        this.format = format;
    }

    /** Appends up to length bytes from input; -1 at its end when allowEndOfInput is set. */
    public int sampleData(ExtractorInput input, int length, boolean allowEndOfInput) throws IOException {
        byte[] buffer = new byte[length];
        int count = input.read(buffer, 0, length);
        if (count == -1) {
            if (allowEndOfInput) return -1;
            throw new EOFException();
        }
        data.write(buffer, 0, count);
        return count;
    }

    /**
     * Records no offset or encryption data; Media3's sampleMetadata also takes the sample's offset
     * from the end of the written data and its crypto data.
     */
    public void sampleMetadata(long timeUs, int flags, int size) {
        samples.add(new long[] {timeUs, flags, size});
    }
}
