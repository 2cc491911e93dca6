/*
 * Immutable snapshot of one peer's latest audio activity: the peer index, its level in dBov, the
 * tracker's ordinal for the packet and the clock time it arrived. Equality, hashing and the text
 * form all use the four fields, so two records are equal only when every field matches.
 */
package audio;

public final class ActivityRecord {
    public final int peerIndex;
    public final long lastPacketOrdinal;
    public final long lastPacketAtMs;
    public final int levelDbov;

    /**
     * Parameters come in a different order from the fields, with the level second, so callers pass
     * the level before the ordinal and the time.
     */
    public ActivityRecord(int peerIndex, int levelDbov, long lastPacketOrdinal, long lastPacketAtMs) {
        this.peerIndex = peerIndex;
        this.lastPacketOrdinal = lastPacketOrdinal;
        this.lastPacketAtMs = lastPacketAtMs;
        this.levelDbov = levelDbov;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivityRecord)) {
            return false;
        }
        ActivityRecord activityEntry = (ActivityRecord) obj;
        return this.peerIndex == activityEntry.peerIndex && this.lastPacketOrdinal == activityEntry.lastPacketOrdinal && this.lastPacketAtMs == activityEntry.lastPacketAtMs && this.levelDbov == activityEntry.levelDbov;
    }

    public final int hashCode() {
        // Folds the four field hashes with the multiplier 31 in field order, consistent with
        // equals.
        return ((Integer.hashCode(this.peerIndex) * 31 + Long.hashCode(this.lastPacketOrdinal)) * 31 + Long.hashCode(this.lastPacketAtMs)) * 31 + Integer.hashCode(this.levelDbov);
    }

    public final String toString() {
        StringBuilder builder = new StringBuilder("Activity(peerIndex=");
        builder.append(this.peerIndex);
        builder.append(", lastPacketOrdinal=");
        builder.append(this.lastPacketOrdinal);
        builder.append(", lastPacketAtMs=");
        builder.append(this.lastPacketAtMs);
        builder.append(", levelDbov=");
        return builder.append(this.levelDbov).append(")").toString();
    }
}
