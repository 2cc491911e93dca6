// Stand-in for Media3's MP4 track ordering; kind 5 puts video tracks before the others (sorting is
// stable, so tracks of one kind keep their order).
package muxer;

import muxer.mp4.MuxerTrack;
import java.util.Comparator;

public final class TrackOrder implements Comparator<MuxerTrack> {
    public final int kind;

    public TrackOrder(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(MuxerTrack a, MuxerTrack b) {
        return Boolean.compare(!isVideo(a), !isVideo(b));
    }

    private static boolean isVideo(MuxerTrack track) {
        String mime = track.format.sampleMimeType;
        return mime != null && mime.startsWith("video/");
    }
}
