// Stand-in for CameraX's table of encoder profiles per dynamic range: for each range, the codec
// profiles (MediaCodecInfo.CodecProfileLevel) by mime type that can encode it.
package video.dynamicrange;

import static android.media.MediaCodecInfo.CodecProfileLevel.*;

import android.media.MediaFormat;
import camera.range.DynamicRangeSpec;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DynamicRangeProfiles {
    public static final Map<DynamicRangeSpec, DynamicRangeProfiles> profilesByRange = new LinkedHashMap<>();

    static {
        profilesByRange.put(DynamicRangeSpec.SDR, new DynamicRangeProfiles(Map.of("8-bit", Map.of(
                MediaFormat.MIMETYPE_VIDEO_AVC, List.of(AVCProfileBaseline, AVCProfileMain, AVCProfileHigh),
                MediaFormat.MIMETYPE_VIDEO_HEVC, List.of(HEVCProfileMain),
                MediaFormat.MIMETYPE_VIDEO_VP9, List.of(VP9Profile0)))));
        profilesByRange.put(DynamicRangeSpec.HLG_10_BIT, new DynamicRangeProfiles(Map.of("HLG", Map.of(
                MediaFormat.MIMETYPE_VIDEO_HEVC, List.of(HEVCProfileMain10),
                MediaFormat.MIMETYPE_VIDEO_VP9, List.of(VP9Profile2),
                MediaFormat.MIMETYPE_VIDEO_AV1, List.of(AV1ProfileMain10)))));
        profilesByRange.put(DynamicRangeSpec.HDR10_10_BIT, new DynamicRangeProfiles(Map.of("HDR10", Map.of(
                MediaFormat.MIMETYPE_VIDEO_HEVC, List.of(HEVCProfileMain10HDR10),
                MediaFormat.MIMETYPE_VIDEO_VP9, List.of(VP9Profile2HDR),
                MediaFormat.MIMETYPE_VIDEO_AV1, List.of(AV1ProfileMain10HDR10)))));
    }

    /** Profile name to codec profiles by mime type. */
    public final Map<String, Map<String, List<Integer>>> formatsByProfile;

    public DynamicRangeProfiles(Map<String, Map<String, List<Integer>>> formatsByProfile) {
        this.formatsByProfile = formatsByProfile;
    }
}
