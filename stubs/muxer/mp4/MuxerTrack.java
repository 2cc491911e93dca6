// Stand-in for Media3's MP4 muxer track: its id and format.
package muxer.mp4;

import media.format.Format;

public final class MuxerTrack {
    public final int id;
    public final Format format;

    public MuxerTrack(int id, Format format) {
        this.id = id;
        this.format = format;
    }
}
