package audio;

/** ActivityTracker.recordActivity's answer: whether the peer may play, and the peer evicted to make room. */
public final class AdmissionResult {
    public final boolean admitted;
    public final Integer evictedPeer;

    public AdmissionResult(boolean admitted, Integer evictedPeer) {
        this.admitted = admitted;
        this.evictedPeer = evictedPeer;
    }
}
