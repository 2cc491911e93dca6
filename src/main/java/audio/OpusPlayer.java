/*
 * Plays incoming Opus packets. addPacket orders them by 16-bit sequence number in a JitterBuffer.
 * decodeAndPlay takes the oldest packet once the buffer is ready, decodes it with the MediaCodec
 * and writes the PCM to the AudioTrack, and release shuts both down. The constructor starts the
 * codec and track; if starting fails, it releases them before rethrowing. Both methods share the
 * buffer's packet list, ready flag and lastSequence, which decodeAndPlay updates so that late
 * arrivals are dropped.
 */
package audio;

import L4.d5_2;

import android.media.AudioTrack;
import android.media.MediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import jitter.JitterBuffer;

public final class OpusPlayer {
    public final MediaCodec codec;
    public final AudioTrack track;
    public final JitterBuffer jitterBuffer;

    public OpusPlayer(MediaCodec mediaCodec, AudioTrack audioTrack) {
        this.codec = mediaCodec;
        this.track = audioTrack;
        this.jitterBuffer = new JitterBuffer(8);
        try {
            mediaCodec.start();
            audioTrack.play();
        } catch (Throwable th) {
            try {
                audioTrack.release();
            } catch (Throwable th2) {
                d5_2.a(th2);
            }
            try {
                mediaCodec.stop();
            } catch (Throwable th3) {
                d5_2.a(th3);
            }
            try {
                mediaCodec.release();
            } catch (Throwable th4) {
                d5_2.a(th4);
            }
            throw th;
        }
    }

    public final void decodeAndPlay() {
        OpusPacket packet;
        ByteBuffer buffer;

        JitterBuffer jb = this.jitterBuffer;
        ArrayList packets = (ArrayList) jb.packets;

        // Nothing plays until addPacket sets ready; an empty list also yields no packet, making
        // the call a no-op.
        if (jb.ready && !packets.isEmpty()) {
            packet = (OpusPacket) packets.remove(0);
            // Storing the played sequence makes addPacket reject any later arrival at or before
            // it.
            jb.lastSequence = Integer.valueOf(packet.sequence);
        } else {
            packet = null;
        }

        if (packet != null) {
            byte[] payload = packet.payload;
            MediaCodec mc = this.codec;
            long timeoutUs = 10000;
            // Waits up to 10 ms for a decoder input slot; a negative index means none came free,
            // which is treated as an error.
            int inputIndex = mc.dequeueInputBuffer(timeoutUs);
            if (!(inputIndex < 0)) {
                ByteBuffer buf = mc.getInputBuffer(inputIndex);
                if (buf == null) {
                    String message = "Opus decoder input buffer was unavailable.";
                    throw new IllegalStateException(message.toString());
                } else {
                    buf.clear();
                    buf.put(payload);
                    int size = payload.length;
                    // timestamp counts 48 kHz samples; multiplying before dividing keeps
                    // precision, e.g. 960 becomes 20000 µs.
                    long presentationTimeUs = packet.timestamp * 1000000;
                    long pts = presentationTimeUs / 48000;
                    int flags = 0;
                    mc.queueInputBuffer(inputIndex, 0, size, pts, flags);

                    android.media.MediaCodec.BufferInfo info = new android.media.MediaCodec.BufferInfo();
                    // Drains the output the decoder has ready: -1 (try again later) ends the loop,
                    // while -2 (format changed) and other negative codes poll again without
                    // holding a buffer to release.
                    while (true) {
                        timeoutUs = 10000;
                        int status = mc.dequeueOutputBuffer(info, timeoutUs);
                        if (status == -1) {
                            break;
                        }
                        if (status == -2) {
                            continue;
                        }
                        if (status < 0) {
                            continue;
                        }
                        // releaseOutputBuffer runs in finally so the buffer returns to the codec
                        // even when a write fails; false means it is not rendered to a surface.
                        try {
                            if (info.size > 0) {
                                buffer = mc.getOutputBuffer(status);
                                if (buffer == null) {
                                    String msg2 = "Required value was null.";
                                    throw new IllegalStateException(msg2);
                                } else {
                                    // Position and limit restrict the copy to the valid bytes from
                                    // offset to offset plus size.
                                    buffer.position(info.offset);
                                    int outEnd = info.offset + info.size;
                                    buffer.limit(outEnd);
                                    int outLen = info.size;
                                    int written = 0;
                                    byte[] outBytes = new byte[outLen];
                                    buffer.get(outBytes);

                                    // Write mode 0 is AudioTrack.WRITE_BLOCKING; the loop still
                                    // handles partial writes, and a zero or negative return is
                                    // fatal, not retried.
                                    while (written < outLen) {
                                        int len = outLen - written;
                                        int wrote = this.track.write(outBytes, written, len, 0);
                                        if (wrote <= 0) {
                                            String msg3 = "AudioTrack write failed with code " + wrote + ".";
                                            throw new IllegalStateException(msg3.toString());
                                        }
                                        int useWrote = wrote;
                                        written += useWrote;
                                    }
                                }
                            }
                        } finally {
                            mc.releaseOutputBuffer(status, false);
                        }
                    }
                }
            } else {
                throw new IllegalStateException("Opus decoder did not provide an input buffer.");
            }
        }
    }

    public final void addPacket(OpusPacket packet) {
        JitterBuffer jb = this.jitterBuffer;
        ArrayList packets = (ArrayList) jb.packets;
        int sequence = packet.sequence;
        Integer startSeq = (Integer) jb.lastSequence;

        // Drop packets that are not newer than the last one played (16-bit wrap-around).
        if (startSeq != null) {
            // The difference is masked to 16 bits, and 1 to 32767 is accepted. Example: last 65535
            // and new 2 give 3, accepted; last 10 and new 5 give 65531, dropped; a repeat gives 0,
            // dropped.
            int delta = sequence - startSeq.intValue() & 0xFFFF;
            if (1 > delta || delta >= 32768) {
                return;
            }
        }

        // A sequence already queued is ignored, so a repeated packet is stored once.
        boolean list_empty = packets == null || packets.isEmpty();
        boolean duplicate = false;
        if (!list_empty) {
            Iterator seen = packets.iterator();
            while (seen.hasNext()) {
                if (((OpusPacket) seen.next()).sequence == sequence) {
                    duplicate = true;
                    break;
                }
            }
        }
        if (list_empty || !duplicate) {
            int insertIndex = -1;
            int index = 0;

            final Iterator it = packets.iterator();
            while (it.hasNext()) {
                OpusPacket p = (OpusPacket) it.next();
                boolean later = false;
                int step = 1;

                // p is later when p minus the new sequence, masked to 16 bits, is 1 to 32767, and
                // the new packet goes before the first such p. Example: list 5, 7 and new 6: 5
                // gives 65535 and 7 gives 1, so 6 lands at index 1.
                int delta2 = p.sequence - sequence & 0xFFFF;
                if (step <= delta2 && delta2 < 32768) {
                    later = true;
                }

                if (later) {
                    insertIndex = index;
                    break;
                }
                index++;
            }

            // No later packet means the new one is the newest, so it is appended.
            if (insertIndex < 0) {
                packets.add(packet);
            } else {
                int position = insertIndex;
                packets.add(position, packet);
            }

            // Past 10 entries, the head (the oldest sequence) is discarded, keeping the list at 10
            // at most.
            if (packets.size() > 10) {
                packets.remove(0);
            }

            // Three queued packets set ready; the shown code only sets the flag, so playback
            // continues even after the list drains.
            if (packets.size() >= 3) {
                jb.ready = true;
            }
        }
    }

    /**
     * The track is paused and flushed before release to discard queued audio, then the codec is
     * stopped and released; each step is isolated so one failure, passed to d5_2.a, does not skip
     * the others.
     */
    public final void release() {
        MediaCodec mc = this.codec;
        AudioTrack tr = this.track;

        try {
            tr.pause();
        } catch (Throwable th) {
            d5_2.a(th);
        }

        try {
            tr.flush();
        } catch (Throwable th2) {
            d5_2.a(th2);
        }

        try {
            tr.release();
        } catch (Throwable th3) {
            d5_2.a(th3);
        }

        try {
            mc.stop();
        } catch (Throwable th4) {
            d5_2.a(th4);
        }

        try {
            mc.release();
        } catch (Throwable th5) {
            d5_2.a(th5);
        }
    }
}
