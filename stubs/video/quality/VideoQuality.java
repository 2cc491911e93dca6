// Stand-in for CameraX's video Quality: each quality's typical sizes, in preference order.
package video.quality;

import android.util.Size;
import java.util.List;

public final class VideoQuality {
    /**
     * This stub defines only SD, HD, FHD and UHD, while CameraX's Quality also has LOWEST and
     * HIGHEST.
     */
    public static final VideoQuality SD = new VideoQuality(List.of(new Size(720, 480), new Size(640, 480)));
    public static final VideoQuality HD = new VideoQuality(List.of(new Size(1280, 720)));
    public static final VideoQuality FHD = new VideoQuality(List.of(new Size(1920, 1080)));
    public static final VideoQuality UHD = new VideoQuality(List.of(new Size(3840, 2160), new Size(4096, 2160)));
    public static final List<VideoQuality> ALL = List.of(UHD, FHD, HD, SD);

    public final List<Size> typicalSizes;

    private VideoQuality(List<Size> typicalSizes) {
        this.typicalSizes = typicalSizes;
    }
}
