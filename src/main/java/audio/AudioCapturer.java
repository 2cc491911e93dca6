package audio;

import L4.d5_2;

import android.media.AudioRecord;
import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import stats.LoudnessReport;

/**
 * The local capture: CaptureTask kind 0 runs on its own thread over the microphone and the Opus encoder, and
 * each encoded packet goes to onPacket (sequence, timestamp48k, levelDbov, opus).
 */
public final class AudioCapturer {
    public final AtomicBoolean running = new AtomicBoolean(true);
    public final AtomicBoolean paused = new AtomicBoolean(false);
    public final Object pauseLock = new Object();
    public final AtomicInteger generation = new AtomicInteger();
    public volatile boolean muted;
    public final boolean statsEnabled;
    public final Function1<? super LoudnessReport, Unit> listener;
    private final Function4<? super Integer, ? super Long, ? super Integer, ? super byte[], Unit> onPacket;
    private final Function2<? super String, ? super String, Unit> onFailure;
    private final AudioRecord record;
    private Thread thread;

    public AudioCapturer(AudioRecord record,
            Function4<? super Integer, ? super Long, ? super Integer, ? super byte[], Unit> onPacket,
            Function2<? super String, ? super String, Unit> onFailure,
            Function1<? super LoudnessReport, Unit> listener, boolean statsEnabled) {
        this.record = record;
        this.onPacket = onPacket;
        this.onFailure = onFailure;
        this.listener = listener;
        this.statsEnabled = statsEnabled;
    }

    public void start(MediaCodec encoder) {
        CaptureTask task = new CaptureTask(this, record, encoder, 0);
        thread = new Thread(task::invoke, "HuddleCapture");
        thread.start();
    }

    /** Ends the loop: a read that the stop makes fail is retried under the new generation and the loop exits. */
    public void stop() {
        running.set(false);
        generation.incrementAndGet();
        try {
            record.stop();
        } catch (Throwable th) {
            d5_2.a(th);
        }
        try {
            thread.join(2000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Hands every packet the encoder has ready to onPacket, paired in order with its frame's pts and RMS. */
    public int drainEncoder(MediaCodec codec, ArrayDeque frames, int sequence) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            int index = codec.dequeueOutputBuffer(info, 0);
            if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                return sequence;
            }
            if (index < 0) {
                continue;
            }
            try {
                // The codec-config buffer (the Opus header) is no packet of its own.
                if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0 && info.size > 0) {
                    Pair<Long, Integer> frame = (Pair<Long, Integer>) frames.pollFirst();
                    ByteBuffer out = codec.getOutputBuffer(index);
                    out.position(info.offset);
                    out.limit(info.offset + info.size);
                    byte[] opus = new byte[info.size];
                    out.get(opus);
                    if (frame != null) {
                        // pts counts µs; the Dart side counts 48 kHz samples, 960 a frame.
                        long timestamp48k = (frame.getFirst() * 48 / 1000) & 0xFFFFFFFFL;
                        onPacket.invoke(sequence, timestamp48k, frame.getSecond(), opus);
                        sequence = (sequence + 1) & 0xFFFF;
                    }
                }
            } finally {
                codec.releaseOutputBuffer(index, false);
            }
        }
    }

    /** Queues one 960-sample frame of 16-bit PCM to the encoder. */
    public static void queuePcm(MediaCodec codec, short[] pcm, long pts) {
        int index = codec.dequeueInputBuffer(10000);
        if (index < 0) {
            throw new IllegalStateException("Opus encoder did not provide an input buffer.");
        }
        ByteBuffer input = codec.getInputBuffer(index);
        input.clear();
        input.order(ByteOrder.nativeOrder()).asShortBuffer().put(pcm);
        codec.queueInputBuffer(index, 0, pcm.length * 2, pts, 0);
    }

    public void reportError(String code, Throwable throwable) {
        onFailure.invoke(code, throwable.getMessage());
    }
}
