/*
 * Holds three mutable pieces of state: the packet list, the last sequence number (null at
 * construction), and a readiness flag that starts false.
 */
package jitter;

import java.util.ArrayList;

/** A remote peer's jitter buffer state, kept and ordered by OpusPlayer.addPacket and drained by decodeAndPlay. */
public final class JitterBuffer {
    public final ArrayList packets;
    public Integer lastSequence;
    public boolean ready;

    public JitterBuffer(int initialCapacity) {
        this.packets = new ArrayList(initialCapacity);
    }
}
