// Stand-in for Media3's Mp4Writer: the track list, the tracks still to write, the next track id
// and the metadata entries for the moov box.
package muxer.mp4;

import media.metadata.MetadataEntry;
import java.util.ArrayList;
import java.util.List;

public final class Mp4Writer {
    public final Registry registry = new Registry();
    public final List<MuxerTrack> pendingTracks = new ArrayList<>();
    public final List<MetadataEntry> metadataEntries = new ArrayList<>();
    public int nextTrackId = 1;

    public void addMetadataEntry(MetadataEntry entry) {
        metadataEntries.add(entry);
    }

    /** The tracks written to the file, in file order. */
    public static final class Registry {
        public final List<MuxerTrack> tracks = new ArrayList<>();
    }
}
