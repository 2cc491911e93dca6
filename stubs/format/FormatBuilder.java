// Stand-in for Media3's Format.Builder, with the fields this code sets.
package format;

public final class FormatBuilder {
    public String sampleMimeType;
    public Metadata metadata;

    public Format build() {
        return new Format(this);
    }
}
