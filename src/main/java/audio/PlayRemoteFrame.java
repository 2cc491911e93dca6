package audio;

/** The playback thread's command to admit, buffer and play one remote frame (HuddleMediaEngine.enqueue). */
public final class PlayRemoteFrame {
    public final HuddleRemoteOpusPacket packet;

    public PlayRemoteFrame(HuddleRemoteOpusPacket packet) {
        this.packet = packet;
    }
}
