package W5;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/** The device check behind the huddle's Opus capability: true when both an Opus encoder and decoder exist. */
public final class b_2 {
    public static boolean p() {
        boolean encoder = false;
        boolean decoder = false;
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("audio/opus")) {
                    if (info.isEncoder()) encoder = true; else decoder = true;
                }
            }
        }
        return encoder && decoder;
    }
}
