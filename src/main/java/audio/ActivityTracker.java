/*
 * Tracks per-peer audio activity in a map keyed by peer index and decides whether a new peer may
 * join a set capped at 15. The delegate serves two roles: recordActivity calls it as a
 * zero-argument function giving the current time, and the interface getters forward to it as an
 * ActivitySource, with fixed defaults when it is null. fallbackTimestamp doubles as the packet
 * counter: recordActivity bumps it on every call and stamps the new record with it.
 */
package audio;

import kotlin.collections.CollectionsKt;

import comparing.KeyComparator;

import internal.TimeSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

import ordering.RecordKey;

import tracking.ActivitySource;
import tracking.ActivityType;
import tracking.Confidence;
import tracking.RecordBundle;
import tracking.Stability;

public final class ActivityTracker implements ActivitySource {
    public final Object delegate;
    public final Object records;
    /**
     * Counter and fallback time at once; when there is no delegate, a value of -1 makes
     * getTimestampMs throw.
     */
    public long fallbackTimestamp;

    public ActivityTracker() {
        TimeSource clock = new TimeSource(5);
        this.delegate = clock;
        this.records = new LinkedHashMap();
    }

    @Override
    public RecordBundle getRecords() {
        return (RecordBundle) this.records;
    }

    @Override
    public int getSampleCount() {
        ActivitySource source = (ActivitySource) this.delegate;
        if (source != null) {
            return source.getSampleCount();
        }
        return 1;
    }

    @Override
    public long getTimestampMs() {
        ActivitySource source = (ActivitySource) this.delegate;
        if (source != null) {
            return source.getTimestampMs();
        }
        long timestamp = this.fallbackTimestamp;
        if (timestamp != -1) {
            return timestamp;
        }
        throw new IllegalStateException("No timestamp is available.");
    }

    public AdmissionResult recordActivity(int peerIndex, int audioLevelDbov) {
        // The counter rises on every call, admitted or rejected, so ordinals are unique and
        // increasing.
        long ordinal = this.fallbackTimestamp + 1;
        this.fallbackTimestamp = ordinal;
        long now = ((Number) ((Function0) this.delegate).invoke()).longValue();
        LinkedHashMap activeRecords = (LinkedHashMap) this.records;
        // A peer already tracked is just refreshed and never causes an eviction, even at the cap.
        if (activeRecords.containsKey(peerIndex)) {
            activeRecords.put(peerIndex, new ActivityRecord(peerIndex, audioLevelDbov, ordinal, now));
            return new AdmissionResult(true, null);
        }
        // When full, pick the record that may make room for the new peer.
        ActivityRecord weakestActivity = activeRecords.size() >= 15 ? (ActivityRecord) CollectionsKt.minWithOrNull(activeRecords.values(), new KeyComparator(2, new KeyComparator(1, new RecordKey(3)))) : null;
        // Records without a packet for at least a second.
        ArrayList staleRecords = new ArrayList();
        for (Object record : activeRecords.values()) {
            // Example: now is 5000 and the last packet came at 3900, a gap of 1100, so the record
            // counts as stale.
            if (now - ((ActivityRecord) record).lastPacketAtMs >= 1000L) {
                staleRecords.add(record);
            }
        }
        // A stale record is picked whether or not the map is full, so a new peer displaces one
        // stale peer whenever any exists.
        ActivityRecord activityEntry = (ActivityRecord) CollectionsKt.minWithOrNull(staleRecords, new KeyComparator(3, new RecordKey(4)));
        // Rejected only when the map is full, no record is stale and the new level is not above
        // the weakest one. Example: with the weakest at -40, a new level of -40 or -50 is refused,
        // while -30 evicts it.
        if (weakestActivity != null && activityEntry == null && audioLevelDbov <= weakestActivity.levelDbov) {
            return new AdmissionResult(false, null);
        }
        // Stale candidates take priority over the weakest record, and the evicted index is
        // reported back to the caller.
        Integer peerEvicted = activityEntry != null ? Integer.valueOf(activityEntry.peerIndex) : weakestActivity != null ? Integer.valueOf(weakestActivity.peerIndex) : null;
        if (peerEvicted != null) {
            activeRecords.remove(Integer.valueOf(peerEvicted.intValue()));
        }
        activeRecords.put(peerIndex, new ActivityRecord(peerIndex, audioLevelDbov, this.fallbackTimestamp, now));
        return new AdmissionResult(true, peerEvicted);
    }

    @Override
    public ActivityType getActivityType() {
        ActivitySource source = (ActivitySource) this.delegate;
        if (source != null) {
            return source.getActivityType();
        }
        return ActivityType.UNKNOWN;
    }

    @Override
    public Confidence getConfidence() {
        ActivitySource source = (ActivitySource) this.delegate;
        if (source != null) {
            return source.getConfidence();
        }
        return Confidence.UNKNOWN;
    }

    @Override
    public Stability getStability() {
        ActivitySource source = (ActivitySource) this.delegate;
        if (source != null) {
            return source.getStability();
        }
        return Stability.UNKNOWN;
    }

    public ActivityTracker(ActivitySource delegate, RecordBundle records, long fallbackTimestamp) {
        this.delegate = delegate;
        this.records = records;
        this.fallbackTimestamp = fallbackTimestamp;
    }
}
