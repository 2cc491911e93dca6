/*
 * Runs one of two jobs, selected by kind, on the calling thread. Kind 0 reads 960-sample blocks
 * from an AudioRecord and measures each 20 ms frame's RMS and peak level. It then queues the PCM
 * to a MediaCodec and, once the loop ends, releases the recorder, codec and effects. Any other
 * kind builds a call to factory a from values held in settings. The loop rechecks AudioCapturer's
 * running, paused and generation flags on every pass and blocks on pauseLock while paused.
 */
package audio;

import L4.d5_2;

import Q.J0_2;
import Q.K0_2;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Process;
import android.util.Log;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import stats.LoudnessReport;

import v.M_2;

public final class CaptureTask implements Function0 {
    /**
     * Selects the job that invoke runs: 0 for audio capture, any other value for the factory
     * branch.
     */
    public final int kind;
    /**
     * The three Object fields are cast differently per kind: for kind 0 they are an AudioCapturer,
     * AudioRecord and MediaCodec, otherwise M_2, A.r_2 and v.D_2, so constructor arguments must
     * match the kind.
     */
    public final Object owner;
    public final Object recorder;
    public final Object codec;

    public CaptureTask(Object owner, Object recorder, Object codec, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.recorder = recorder;
        this.codec = codec;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                AudioCapturer capture = (AudioCapturer) this.owner;
                AudioRecord audioRecord = (AudioRecord) this.recorder;
                MediaCodec mediaCodec = (MediaCodec) this.codec;
                // Raises the calling thread to audio priority so the blocking read loop below is
                // scheduled ahead of ordinary threads.
                Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
                AcousticEchoCanceler acousticEchoCanceler = null;
                // Echo cancellation and noise suppression attach to the recorder's session only
                // when the device reports them and creation succeeds; a null result leaves the
                // variable null, so cleanup skips it.
                if (AcousticEchoCanceler.isAvailable() && (acousticEchoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId())) != null) {
                    acousticEchoCanceler.setEnabled(true);
                }
                NoiseSuppressor noiseSuppressor = null;
                if (NoiseSuppressor.isAvailable() && (noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId())) != null) {
                    noiseSuppressor.setEnabled(true);
                }
                AutomaticGainControl agc = AutomaticGainControl.isAvailable() ? AutomaticGainControl.create(audioRecord.getAudioSessionId()) : null;
                // readBuffer receives each raw read, while frame gathers samples across reads
                // until 960 are filled; filled carries over between reads.
                short[] readBuffer = new short[960];
                short[] frame = new short[960];
                // frames collects (pts, rmsDbfs) pairs and goes to every drainEncoder call; the
                // two maps count frames per rounded RMS dBFS and per peak dBFS value.
                ArrayDeque frames = new ArrayDeque();
                LinkedHashMap rmsHistogram = new LinkedHashMap();
                LinkedHashMap hi = new LinkedHashMap();
                long loudnessFrameCount = 0;
                // Starts at the -127 floor so the first measured peak replaces it.
                int loudnessMax = -127;

                // With stats enabled, the listener gets an empty report (zero frames, -127 max)
                // before any audio is read.
                if (capture.statsEnabled) {
                    capture.listener.invoke(LoudnessReport.build(audioRecord, acousticEchoCanceler, noiseSuppressor, agc, 0L, rmsHistogram, hi, -127));
                }

                long frameIndex = 0;
                int filled = 0;
                int seq = 0;
                try {
                    while (capture.running.get()) {
                        // Sampled before the read so a read failure can be compared against it
                        // afterwards.
                        int generation = capture.generation.get();
                        if (capture.paused.get()) {
                            // Wait while paused, waking periodically to recheck the state.
                            Object lock = capture.pauseLock;
                            synchronized (lock) {
                                while (capture.running.get() && capture.paused.get()) {
                                    // wait releases pauseLock while sleeping; the 250 ms timeout
                                    // bounds how long a stop or resume goes unnoticed if no notify
                                    // arrives.
                                    lock.wait(250);
                                }
                            }
                            // Restarts the outer loop so running and paused are read again and a
                            // fresh generation is sampled.
                            continue;
                        }

                        // Read mode 0 is AudioRecord.READ_BLOCKING, so the call waits for up to
                        // 960 samples.
                        int read = audioRecord.read(readBuffer, 0, 960, 0);
                        if (read < 0) {
                            // A negative code is fatal only if generation is unchanged; if it
                            // moved during the read, the error is skipped and the loop continues.
                            if (capture.generation.get() == generation) {
                                throw new IllegalStateException("AudioRecord read failed with code " + read + ".");
                            }
                            continue;
                        }

                        // Accumulate samples into 960-sample (20 ms) frames.
                        int pos = 0;
                        while (pos < read) {
                            boolean capturing = capture.running.get();
                            if (!capturing) break;

                            // chunk is the smaller of the room left in frame and the unread part
                            // of readBuffer. Example: filled 900 and read 960 copy 60 samples and
                            // complete a frame, then the remaining 900 start the next one.
                            int chunk = Math.min(960 - filled, read - pos);
                            System.arraycopy(readBuffer, pos, frame, filled, (pos + chunk) - pos);
                            pos += chunk;
                            filled += chunk;
                            if (filled == 960) {
                                // drainEncoder runs before and after the frame is queued; the
                                // first call's result feeds the second, whose result becomes seq
                                // for the next frame.
                                int drained = capture.drainEncoder(mediaCodec, frames, seq);
                                // Muted or paused frames are dropped entirely: nothing is
                                // measured, queued or counted, and frameIndex does not advance, so
                                // pts stays contiguous across the gap.
                                if (!capture.muted && !capture.paused.get()) {
                                    // Microseconds at 20 ms per frame, e.g. frameIndex 3 gives
                                    // 60000.
                                    long pts = 20000L * frameIndex;
                                    double d = 0.0;
                                    for (int i = 0; i < 960; i++) {
                                        double d2 = frame[i] / 32767.0;
                                        d = d2 * d2 + d;
                                    }
                                    // Mean square of the normalized samples, and 10·log10 of it
                                    // equals 20·log10 of the RMS. Example: every sample at ±3277
                                    // gives about 0.01, log10 -2, so -20 dBFS. Digital silence
                                    // gives 0 and is pinned to -127.
                                    double rmsScalar = d / 960;
                                    int rmsDbfs;
                                    if (rmsScalar <= 0.0) {
                                        rmsDbfs = -127;
                                    } else {
                                        rmsDbfs = RangesKt.coerceIn(MathKt.roundToInt(Math.log10(rmsScalar) * 10.0), -127, 0);
                                    }
                                    if (capture.statsEnabled) {
                                        int peak = 0;
                                        for (int i = 0; i < 960; i++) {
                                            peak = Math.max(peak, Math.abs(frame[i]));
                                        }
                                        int peakDbfs;
                                        if (peak == 0) {
                                            peakDbfs = -127;
                                        } else {
                                            // Peak uses 20·log10 of the amplitude, so a peak of
                                            // 3277 gives -20. A sample of -32768 has magnitude
                                            // 32768, just over full scale; that rounds to 0, and
                                            // the coercion keeps it at 0.
                                            peakDbfs = RangesKt.coerceIn(MathKt.roundToInt(Math.log10(peak / 32767.0) * 20.0), -127, 0);
                                        }
                                        loudnessFrameCount += 1;
                                        loudnessMax = Math.max(loudnessMax, peakDbfs);
                                        // A missing key counts as 0 before incrementing.
                                        Long lookup = (Long) rmsHistogram.get(rmsDbfs);
                                        long rmsCount = lookup != null ? lookup : 0L;
                                        rmsHistogram.put(rmsDbfs, rmsCount + 1L);
                                        Long lookup2 = (Long) hi.get(peakDbfs);
                                        long peakCount = lookup2 != null ? lookup2 : 0L;
                                        hi.put(peakDbfs, peakCount + 1L);
                                        // Every 50 measured frames, about one second at 20 ms
                                        // each, the listener receives the running totals.
                                        if (loudnessFrameCount % 50L == 0L) {
                                            capture.listener.invoke(LoudnessReport.build(audioRecord, acousticEchoCanceler, noiseSuppressor, agc, loudnessFrameCount, rmsHistogram, hi, loudnessMax));
                                        }
                                    }
                                    AudioCapturer.queuePcm(mediaCodec, frame, pts);
                                    // Records the pts and RMS level of the frame just queued for
                                    // the following drainEncoder calls.
                                    frames.addLast(new Pair(pts, rmsDbfs));
                                    frameIndex += 1;
                                }
                                seq = capture.drainEncoder(mediaCodec, frames, drained);
                                // The next frame starts at index 0, and any samples left in
                                // readBuffer continue into it.
                                filled = 0;
                            }
                        }
                    }
                } catch (Throwable th) {
                    try {
                        // Failures are reported only while running is still true, so errors
                        // arriving after running was cleared stay silent.
                        if (capture.running.get()) {
                            capture.reportError("capture_failed", th);
                        }
                    } finally {
                        // Cleanup runs in finally, so it happens even if reportError throws. Each
                        // release is wrapped separately so one failing call does not skip the
                        // rest, and its Throwable goes to d5_2.a.
                        capture.running.set(false);
                        try {
                            audioRecord.stop();
                        } catch (Throwable th2) {
                            d5_2.a(th2);
                        }
                        try {
                            audioRecord.release();
                        } catch (Throwable th3) {
                            d5_2.a(th3);
                        }
                        try {
                            mediaCodec.stop();
                        } catch (Throwable th4) {
                            d5_2.a(th4);
                        }
                        try {
                            mediaCodec.release();
                        } catch (Throwable th5) {
                            d5_2.a(th5);
                        }
                        if (acousticEchoCanceler != null) {
                            try {
                                acousticEchoCanceler.release();
                            } catch (Throwable th6) {
                                d5_2.a(th6);
                            }
                        }
                        if (noiseSuppressor != null) {
                            try {
                                noiseSuppressor.release();
                            } catch (Throwable th7) {
                                d5_2.a(th7);
                            }
                        }
                        if (agc != null) {
                            try {
                                agc.release();
                            } catch (Throwable th8) {
                                d5_2.a(th8);
                            }
                        }
                    }
                    // Returning here keeps the normal-exit cleanup below from releasing everything
                    // a second time.
                    return Unit.INSTANCE;
                }

                // Normal exit once running turns false: the same release order, recorder first,
                // then codec, then the audio effects.
                capture.running.set(false);
                try {
                    audioRecord.stop();
                } catch (Throwable th9) {
                    d5_2.a(th9);
                }
                try {
                    audioRecord.release();
                } catch (Throwable th10) {
                    d5_2.a(th10);
                }
                try {
                    mediaCodec.stop();
                } catch (Throwable th11) {
                    d5_2.a(th11);
                }
                try {
                    mediaCodec.release();
                } catch (Throwable th12) {
                    d5_2.a(th12);
                }
                if (acousticEchoCanceler != null) {
                    try {
                        acousticEchoCanceler.release();
                    } catch (Throwable th13) {
                        d5_2.a(th13);
                    }
                }
                if (noiseSuppressor != null) {
                    try {
                        noiseSuppressor.release();
                    } catch (Throwable th14) {
                        d5_2.a(th14);
                    }
                }
                if (agc != null) {
                    try {
                        agc.release();
                    } catch (Throwable th15) {
                        d5_2.a(th15);
                    }
                }

                return Unit.INSTANCE;
            }

            default: {
                M_2 settings = (M_2) this.owner;
                A.r_2 factory = (A.r_2) this.recorder;
                v.D_2 callback = (v.D_2) this.codec;
                // The config from settings.f is used only when c() on the value of settings.e
                // returns true; otherwise null is passed on.
                K0_2 sessionConfig = ((J0_2) settings.e.getValue()).c()
                        ? (K0_2) settings.f.getValue()
                        : null;
                int operatingMode;
                // Mode is 0 without a config; with one, h values 0 and 1 are kept and any other
                // value is passed through unchanged.
                if (sessionConfig != null) {
                    operatingMode = sessionConfig.h;
                    if (operatingMode == 1) {
                        operatingMode = 1;
                    } else if (operatingMode != 0) {
                        if (operatingMode == 0 || operatingMode == 1) {
                            Log.e("CXCP", "Custom operating mode " + operatingMode + " conflicts with standard modes");
                            throw new IllegalArgumentException("kotlin.Unit");
                        }
                    } else {
                        operatingMode = 0;
                    }
                } else {
                    operatingMode = 0;
                }

                // The factory result, built from mode, config, the two maps from settings.c and
                // settings.d, and callback, is what invoke returns.
                return factory.a(
                        operatingMode, sessionConfig, false, callback, null,
                        (Map) settings.c.getValue(),
                        (Map) settings.d.getValue());
            }
        }
    }
}
