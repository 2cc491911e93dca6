// Stand-in for Media3's Format: a track's sample type and metadata.
package format;

public final class Format {
    public final String sampleMimeType;
    public final Metadata metadata;

    Format(FormatBuilder builder) {
        this.sampleMimeType = builder.sampleMimeType;
        this.metadata = builder.metadata;
    }
}
