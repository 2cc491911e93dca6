// Stand-in for Media3's ExtractorOutput: receives the tracks and the seek map.
package extractor;

public interface ExtractorOutput {
    TrackOutput track(int id, int type);

    void endTracks();

    void seekMap(UnseekableSeekMap seekMap);
}
