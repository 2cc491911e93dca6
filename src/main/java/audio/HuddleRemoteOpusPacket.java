package audio;

/** A remote frame as playRemoteOpusFrame received it from the Dart side. */
public final class HuddleRemoteOpusPacket {
    public final int peerIndex;
    public final int sequence;
    public final long timestamp48k;
    public final int levelDbov;
    public final byte[] opus;

    public HuddleRemoteOpusPacket(int peerIndex, int sequence, long timestamp48k, int levelDbov, byte[] opus) {
        this.peerIndex = peerIndex;
        this.sequence = sequence;
        this.timestamp48k = timestamp48k;
        this.levelDbov = levelDbov;
        this.opus = opus;
    }
}
