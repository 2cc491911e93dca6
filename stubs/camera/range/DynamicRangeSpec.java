// Stand-in for CameraX's DynamicRange: an encoding and a bit depth.
package camera.range;

public final class DynamicRangeSpec {
    public static final DynamicRangeSpec SDR = new DynamicRangeSpec("SDR", 8);
    public static final DynamicRangeSpec HLG_10_BIT = new DynamicRangeSpec("HLG", 10);
    public static final DynamicRangeSpec HDR10_10_BIT = new DynamicRangeSpec("HDR10", 10);

    /**
     * Encodings are strings here; CameraX's DynamicRange uses int constants.
     */
    public final String encoding;
    public final int bitDepth;

    public DynamicRangeSpec(String encoding, int bitDepth) {
        this.encoding = encoding;
        this.bitDepth = bitDepth;
    }
}
