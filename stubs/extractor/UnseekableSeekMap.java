// Stand-in for Media3's SeekMap.Unseekable: a duration and the position reading starts from.
package extractor;

public final class UnseekableSeekMap {
    public final long durationUs;
    public final long startPosition;

    public UnseekableSeekMap(long durationUs) {
        this(durationUs, 0);
    }

    public UnseekableSeekMap(long durationUs, long startPosition) {
        this.durationUs = durationUs;
        this.startPosition = startPosition;
    }
}
