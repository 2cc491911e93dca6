package audio;

/** One remote Opus packet in a peer's jitter buffer; timestamp counts 48 kHz samples. */
public final class OpusPacket {
    public final int sequence;
    public final long timestamp;
    public final byte[] payload;

    public OpusPacket(int sequence, long timestamp, byte[] payload) {
        this.sequence = sequence;
        this.timestamp = timestamp;
        this.payload = payload;
    }
}
