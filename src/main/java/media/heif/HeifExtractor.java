/*
 * Extracts an embedded image by walking a file's top-level boxes until it finds one whose type is
 * AtomTypes.MPVD, then hands that box's payload to an ImageTrackReader as if it were a file of its
 * own. read is a state machine over startPosition: 0 reads a box header, 1 skips a box that
 * doesn't match, 2 sets up the inner reader, 3 forwards reads to it, and 4 is the end. The inner
 * reader sees positions relative to payloadStart; ExtractorPosition wrappers shift them inward,
 * and read shifts seek requests back out.
 */
package media.heif;

import camera.internal.Strings;

import offsets.ExtractorPosition;

import sniffing.BoxSniffer;

import extractor.Extractor;
import extractor.ExtractorInput;
import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.SeekableExtractorInput;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;

import tracks.ImageTrackReader;

import items.ItemInfo;

import format.FormatBuilder;
import format.Metadata;
import format.MetadataEntry;
import format.MimeTypes;

import atoms.AtomTypes;

import bytes.ParsableByteArray;

import java.io.IOException;
import java.util.Objects;

public final class HeifExtractor implements Extractor {
    public ExtractorPosition dex;
    public ExtractorInput extractorInput;
    public ImageTrackReader imageTrackRenderer;
    /**
     * initialMarker counts the header bytes already read for the current box, 8 or 16, and is 0
     * while the next header is still unread.
     */
    public int initialMarker;
    public final ParsableByteArray input = new ParsableByteArray(16);
    public long metaDataLen;
    public int metaDataMarker;
    public ExtractorOutput output;
    public int startPosition = 0;
    public long payloadStart = -1L;

    @Override
    public final void release() {
        ImageTrackReader renderer = this.imageTrackRenderer;
        if (renderer != null) {
            this.imageTrackRenderer = null;
        }
    }

    @Override
    public final void seek(long position, long timeUs) {
        // A non-zero seek only matters once the inner reader exists; a seek to 0 drops the reader
        // and restarts the box scan from the first header.
        if (position != 0) {
            if (this.startPosition == 3) {
                this.imageTrackRenderer.seek(position, timeUs);
            }
            return;
        }
        this.startPosition = 0;
        this.initialMarker = 0;
        this.payloadStart = -1L;
        if (this.imageTrackRenderer != null) {
            this.imageTrackRenderer = null;
        }
    }

    @Override
    public final boolean sniff(ExtractorInput currentInput) throws IOException {
        return BoxSniffer.sniff((SeekableExtractorInput) currentInput, true);
    }

    @Override
    public final void init(ExtractorOutput extractorOutput) {
        this.output = extractorOutput;
    }

    @Override
    public final int read(ExtractorInput currentInput, PositionHolder positionHolder) throws IOException {
        // The loop keeps moving through states within one call, so several boxes can be skipped
        // before read returns.
        while (true) {
            int state = this.startPosition;
            if (state != 0) {
                if (state != 1) {
                    if (state != 2) {
                        if (state != 3) {
                            if (state == 4) {
                                return -1;
                            }
                            throw new IllegalStateException();
                        }
                        // The offset wrapper is rebuilt when the caller passes a different input
                        // object, so the payloadStart shift stays attached to the live input.
                        if (this.dex == null || currentInput != this.extractorInput) {
                            this.extractorInput = currentInput;
                            this.dex = new ExtractorPosition(currentInput, this.payloadStart);
                        }
                        int result = this.imageTrackRenderer.read(this.dex, positionHolder);
                        // A result of 1 asks the caller to seek, so the inner reader's
                        // payload-relative position is turned back into a file position: 20 with a
                        // payloadStart of 108 becomes 128.
                        if (result == 1) {
                            positionHolder.position += this.payloadStart;
                        }
                        return result;
                    }
                    if (this.imageTrackRenderer == null) {
                        this.imageTrackRenderer = new ImageTrackReader(AtomTypes.META_TYPES, 8);
                    }
                    ExtractorPosition offsetInput = new ExtractorPosition(currentInput, this.payloadStart);
                    this.dex = offsetInput;
                    // If the inner reader doesn't recognize the payload, the track already
                    // declared is closed with an unseekable map and extraction ends.
                    if (this.imageTrackRenderer.sniff(offsetInput)) {
                        this.imageTrackRenderer.init(new ExtractorPosition(this.payloadStart, Objects.requireNonNull(this.output), 5));
                        this.startPosition = 3;
                    } else {
                        this.output.endTracks();
                        this.output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                        this.startPosition = 4;
                    }
                } else {
                    // Skips the rest of the box, which is its size minus the header bytes already
                    // read; a 24-byte box with an 8-byte header skips 16 bytes.
                    currentInput.skipFully((int) (this.metaDataLen - this.initialMarker));
                    this.initialMarker = 0;
                    this.startPosition = 0;
                }
            } else {
                if (this.initialMarker == 0) {
                    // A clean end of input before a header means no matching box was found, so the
                    // tracks are ended and read reports the end.
                    if (!currentInput.readFully(this.input.data, 0, 8, true)) {
                        this.output.endTracks();
                        this.output.seekMap(new UnseekableSeekMap(-9223372036854775807L));
                        this.startPosition = 4;
                        return -1;
                    }
                    this.initialMarker = 8;
                    this.input.setPosition(0);
                    this.metaDataLen = this.input.readUnsignedInt();
                    this.metaDataMarker = this.input.readInt();
                }
                // A size of 1 means a 64-bit size follows the box type.
                if (this.metaDataLen == 1) {
                    currentInput.readFully(this.input.data, 8, 8);
                    this.initialMarker += 8;
                    // After the two reads above, the buffer position is already 8, so this reads
                    // the extended size stored in bytes 8 to 15.
                    this.metaDataLen = this.input.readUnsignedLongToLong();
                }
                if (this.metaDataMarker != AtomTypes.MPVD) {
                    this.startPosition = 1;
                } else {
                    // For a matching box with an 8-byte header at file offset 100 and a size of
                    // 5000, position is 108, so payloadStart becomes 108 and ItemInfo is given
                    // 100, 108 and 4992.
                    long position = currentInput.getPosition();
                    this.payloadStart = position;
                    long headerLength = this.initialMarker;
                    ItemInfo itemInfo = new ItemInfo(0L, position - headerLength, -9223372036854775807L, position, this.metaDataLen - headerLength);
                    TrackOutput track = this.output.track(1024, 4);
                    FormatBuilder formatBuilder = new FormatBuilder();
                    formatBuilder.sampleMimeType = MimeTypes.normalizeMimeType("image/heic");
                    formatBuilder.metadata = new Metadata(new MetadataEntry[]{itemInfo});
                    Strings.applyFormat(formatBuilder, track);
                    this.startPosition = 2;
                }
            }
        }
    }
}
