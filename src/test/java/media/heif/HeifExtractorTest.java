/*
 * Tests HeifExtractorWrapper on HEIC files built in memory, some carrying an mpvd box that holds
 * an embedded video. box builds ISO BMFF boxes with a 32-bit or 64-bit size, and concat joins
 * them. readAll feeds the extractor until it answers -1, reopening the input wherever it answers 1
 * with a position. Output records the tracks, the endTracks calls and the seek map the extractor
 * reports. This lets the tests check the item metadata on track 1024 and the video bytes on track
 * 0.
 */
package media.heif;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import extractor.ExtractorOutput;
import extractor.PositionHolder;
import extractor.SeekableExtractorInput;
import extractor.TrackOutput;
import extractor.UnseekableSeekMap;
import items.ItemInfo;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class HeifExtractorTest {
    /**
     * A track is made on the first request for its id and reused afterwards, so data written
     * across many reads collects in one TrackOutput.
     */
    static final class Output implements ExtractorOutput {
        final Map<Integer, TrackOutput> tracks = new HashMap<>();
        int ended;
        UnseekableSeekMap seekMap;

        @Override public TrackOutput track(int id, int type) { return tracks.computeIfAbsent(id, k -> new TrackOutput()); }
        @Override public void endTracks() { ended++; }
        @Override public void seekMap(UnseekableSeekMap map) { seekMap = map; }
    }

    static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) out.writeBytes(part);
        return out.toByteArray();
    }

    static byte[] box(String type, boolean largeSize, byte[]... parts) {
        byte[] body = concat(parts);
        // A 64-bit box writes 1 in the 32-bit size field, then the type, then the real size as a
        // long. For example, mpvd with a 100-byte body is 116 bytes long, and 116 goes in the
        // long.
        int header = largeSize ? 16 : 8;
        ByteBuffer box = ByteBuffer.allocate(header + body.length);
        box.putInt(largeSize ? 1 : header + body.length).put(ascii(type));
        if (largeSize) box.putLong(header + body.length);
        return box.put(body).array();
    }

    static byte[] ascii(String text) { return text.getBytes(StandardCharsets.US_ASCII); }

    /**
     * The ftyp body is brand heic, a zeroed minor version, then compatible brand mif1, which makes
     * a 20-byte box.
     */
    static final byte[] FTYP = box("ftyp", false, ascii("heic"), new byte[4], ascii("mif1"));
    /**
     * A 32-byte meta box whose 24-byte body is all zeros.
     */
    static final byte[] META = box("meta", false, new byte[24]);

    /** Reads to the end, moving to each position the extractor asks for; answers those positions. */
    static List<Long> readAll(HeifExtractorWrapper extractor, byte[] file) throws Exception {
        List<Long> seeks = new ArrayList<>();
        // Each input is opened at an offset into the same file, so after a seek reading continues
        // from that absolute position.
        SeekableExtractorInput input = new SeekableExtractorInput(file, 0);
        PositionHolder holder = new PositionHolder();
        int result;
        while ((result = extractor.read(input, holder)) != -1) {
            // Result 1 means the extractor set holder.position and wants input from there. Any
            // other result except -1 keeps reading the same input.
            if (result == 1) {
                seeks.add(holder.position);
                input = new SeekableExtractorInput(file, (int) holder.position);
            }
        }
        return seeks;
    }

    @Test
    public void handsTheMpvdPayloadToTheReaderWithPositionsOffsetByItsStart() throws Exception {
        byte[] video = ascii("video frame bytes");
        byte[] videoFtyp = box("ftyp", false, ascii("isom"), new byte[4]);
        // This is 262144 body bytes plus an 8-byte header, for a free box 262152 bytes long.
        byte[] free = box("free", false, new byte[256 * 1024]);
        byte[] payload = concat(videoFtyp, free, box("mdat", false, video));
        // The mpvd box carries a 64-bit size: its header is 16 bytes.
        byte[] file = concat(FTYP, META, box("mpvd", true, payload));
        // FTYP is 20 bytes and META is 32, so the payload starts at 20 + 32 + 16 = 68. Leaving out
        // the mpvd header gives 52 for photoSize.
        long payloadStart = FTYP.length + META.length + 16;

        HeifExtractorWrapper extractor = new HeifExtractorWrapper(0);
        assertTrue(extractor.sniff(new SeekableExtractorInput(file, 0)));
        Output output = new Output();
        extractor.init(output);
        List<Long> seeks = readAll(extractor, file);

        // Track 1024 carries the still image's format. The first entry of its metadata is the
        // ItemInfo that places the photo and the video.
        ItemInfo item = (ItemInfo) output.tracks.get(1024).format.metadata.entries[0];
        assertEquals("image/heic", output.tracks.get(1024).format.sampleMimeType);
        assertEquals(payloadStart - 16, item.photoSize);
        assertEquals(payloadStart, item.videoStartPosition);
        // videoSize is the mpvd body's length, without the header.
        assertEquals(payload.length, item.videoSize);
        // The reader skipped the large free box by a seek, made absolute by the payload's start.
        assertEquals(List.of(payloadStart + videoFtyp.length + free.length), seeks);
        assertArrayEquals(video, output.tracks.get(0).data.toByteArray());
        // The seek map starts at the payload, so positions inside the video are file positions.
        assertEquals(payloadStart, output.seekMap.startPosition);
    }

    @Test
    public void aFileWithoutMpvdEndsCleanly() throws Exception {
        // Here meta uses a 64-bit size. Without an mpvd box, sniff rejects the file, yet reading
        // still runs to the end.
        byte[] file = concat(FTYP, box("meta", true, new byte[40]));
        HeifExtractorWrapper extractor = new HeifExtractorWrapper(0);
        assertFalse(extractor.sniff(new SeekableExtractorInput(file, 0)));
        Output output = new Output();
        extractor.init(output);
        assertEquals(List.of(), readAll(extractor, file));
        assertTrue(output.tracks.isEmpty());
        // endTracks is still called exactly once, with no track made.
        assertEquals(1, output.ended);
        // The duration is Long.MIN_VALUE + 1, not a measured length.
        assertEquals(-9223372036854775807L, output.seekMap.durationUs);
    }
}
