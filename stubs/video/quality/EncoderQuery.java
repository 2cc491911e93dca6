// Stand-in for CameraX's recorder capability query: a video mime type and the camera it records from.
package video.quality;

import android.util.Size;
import camera.range.DynamicRangeSpec;
import java.util.List;
import java.util.Set;

public final class EncoderQuery {
    public final String mime;
    public final CameraInfo cameraInfo;

    public EncoderQuery(String mime, CameraInfo cameraInfo) {
        this.mime = mime;
        this.cameraInfo = cameraInfo;
    }

    /** Stand-in for CameraX's CameraInfoInternal: what the camera can output. */
    public interface CameraInfo {
        Set<DynamicRangeSpec> getSupportedDynamicRanges();

        List<Size> getSupportedResolutions(int format);
    }
}
