// Stand-in for Media3's MdtaMetadataEntry: a keyed value with its locale and type indicators.
package media.metadata;

public final class MetadataEntry {
    public final String key;
    public final byte[] value;
    public final int localeIndicator;
    public final int typeIndicator;

    public MetadataEntry(String key, byte[] value, int localeIndicator, int typeIndicator) {
        this.key = key;
        this.value = value;
        this.localeIndicator = localeIndicator;
        this.typeIndicator = typeIndicator;
    }
}
