// The device's audio part for the host (tests and the start command), over Robolectric's shadows: an Opus
// encoder and decoder stand-in registered with MediaCodec and MediaCodecList, and a microphone that yields
// the samples the host feeds it. The speaker is Robolectric's AudioTrack (ShadowAudioTrack.addAudioDataListener).
package devices;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;

public final class AudioDevices {
    /** The stand-in packet's TOC byte: Opus config 31 (CELT, fullband, 20 ms), mono, one frame. */
    public static final byte TOC = (byte) 0xF8;

    /**
     * This queue is shared by speak and the installed source: samples wait here in order until a
     * microphone read takes them. It is unbounded, so speak never blocks.
     */
    private static final LinkedBlockingQueue<Short> microphone = new LinkedBlockingQueue<>();
    /** A negative AudioRecord error code makes the microphone's reads fail with it; 0 is a working microphone. */
    public static volatile int microphoneError;

    private AudioDevices() {
    }

    /**
     * Registers the codec pair and the microphone source. A repeat call drops any samples still
     * queued and resets microphoneError to 0.
     */
    public static void install() {
        // The stand-in codec packs a frame losslessly: the TOC byte, then the 16-bit PCM samples.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            out.put(TOC);
            out.put(in);
        }));
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_AUDIO_OPUS, new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> {
            // The decoder drops the first byte, which is the TOC the encoder wrote, and copies the
            // rest. A decoded frame therefore equals the PCM that went in, and an empty input
            // stays empty.
            if (in.hasRemaining()) in.get();
            out.put(in);
        }));
        // These entries list the pair in MediaCodecList, each with the 48000 Hz mono Opus format
        // built by opus.
        ShadowMediaCodecList.addCodec(opus("c2.standin.opus.encoder", true));
        ShadowMediaCodecList.addCodec(opus("c2.standin.opus.decoder", false));
        microphone.clear();
        microphoneError = 0;
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offset, int size, boolean isBlocking) {
                // A negative error is returned as the read's result before the queue is touched.
                if (microphoneError < 0) return microphoneError;
                int read = 0;
                try {
                    // A blocking read waits a frame's time for sound, then gives what it has.
                    Short sample = microphone.poll(20, TimeUnit.MILLISECONDS);
                    // After the first sample, the rest are taken without waiting, stopping at size
                    // samples or at an empty queue. For example, with 5 samples queued and size 3,
                    // the read fills 3 and leaves 2 for the next read. If nothing arrives within
                    // 20 ms, the read returns 0.
                    while (sample != null) {
                        audioData[offset + read++] = sample;
                        sample = read < size ? microphone.poll() : null;
                    }
                } catch (InterruptedException e) {
                    // The interrupt flag is set again, and the samples already copied are still
                    // returned.
                    Thread.currentThread().interrupt();
                }
                return read;
            }
        });
    }

    /** Sound reaching the microphone. */
    public static void speak(short[] samples) {
        // Samples join the back of the queue, so they are heard only after everything spoken
        // earlier has been read.
        for (short sample : samples) microphone.add(sample);
    }

    private static MediaCodecInfo opus(String name, boolean encoder) {
        // Both entries claim this one-channel, 48000 Hz format, for encoding and for decoding.
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_OPUS, 48000, 1);
        return MediaCodecInfoBuilder.newBuilder()
                .setName(name)
                .setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format)
                        .setIsEncoder(encoder)
                        .build())
                .build();
    }
}
