// Stand-in for CameraX's video encoder lookup: the video capabilities of the device's first
// encoder for a mime type, from MediaCodecList.
package video.encoder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class VideoEncoderFinder {
    public MediaCodecInfo.VideoCapabilities findEncoder(String mime) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) continue;
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mime)) {
                    return info.getCapabilitiesForType(type).getVideoCapabilities();
                }
            }
        }
        return null;
    }
}
