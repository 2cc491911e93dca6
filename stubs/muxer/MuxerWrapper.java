// Stand-in for CameraX's muxer wrapper around a Media3 MP4 muxer session.
package muxer;

public final class MuxerWrapper {
    public final Object muxer;

    public MuxerWrapper(Object muxer) {
        this.muxer = muxer;
    }
}
