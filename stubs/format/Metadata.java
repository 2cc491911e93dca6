// Stand-in for Media3's Metadata: a list of entries.
package format;

public final class Metadata {
    public final MetadataEntry[] entries;

    public Metadata(MetadataEntry[] entries) {
        this.entries = entries;
    }
}
