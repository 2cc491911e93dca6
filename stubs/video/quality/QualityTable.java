// Stand-in for CameraX's video capabilities: the dynamic ranges and the size chosen per quality.
package video.quality;

import android.util.Size;
import camera.range.DynamicRangeSpec;
import java.util.Map;
import java.util.Set;

public final class QualityTable {
    public final Set<DynamicRangeSpec> ranges;
    public final Map<VideoQuality, Size> sizes;

    public QualityTable() {
        this(Set.of(), Map.of());
    }

    public QualityTable(Set<DynamicRangeSpec> ranges, Map<VideoQuality, Size> sizes) {
        this.ranges = ranges;
        this.sizes = sizes;
    }
}
