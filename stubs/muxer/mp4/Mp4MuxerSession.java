// Stand-in for Media3's Mp4Muxer: its writer, and whether it has been released.
package muxer.mp4;

public final class Mp4MuxerSession {
    public final Object writer;
    public boolean released;

    public Mp4MuxerSession(Mp4Writer writer) {
        this.writer = writer;
    }
}
