// Stand-in for Media3's Format: the sample mime type of a track.
package media.format;

public final class Format {
    public final String sampleMimeType;

    public Format(String sampleMimeType) {
        this.sampleMimeType = sampleMimeType;
    }
}
