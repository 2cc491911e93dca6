// Stand-in for a Kotlin Pair<Long, Int> as the capture loop uses it: a queued frame's pts (µs) and its RMS (dBFS).
package k7;

public final class g_2 {
    public final long pts;
    public final int rms;

    public g_2(long pts, int rms) {
        this.pts = pts;
        this.rms = rms;
    }
}
