// Stand-in for Media3's Metadata.Entry.
package format;

public interface MetadataEntry {
}
