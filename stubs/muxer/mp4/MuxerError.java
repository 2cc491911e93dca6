// Stand-in for Media3's MuxerException.
package muxer.mp4;

public class MuxerError extends Exception {
}
