// The selectors that audio.ActivityTracker sorts peers by; the kind picks the field (the app's own lambdas under
// an obfuscated name).
package ordering;

import audio.ActivityRecord;
import kotlin.jvm.functions.Function1;

public final class RecordKey implements Function1<Object, Comparable> {
    /**
     * 3 selects levelDbov; any other kind selects lastPacketAtMs.
     */
    public final int kind;

    public RecordKey(int kind) { this.kind = kind; }

    @Override
    public Comparable invoke(Object record) {
        // The cast requires an ActivityRecord; the selected field is returned boxed, so
        // KeyComparator can compare it with compareValues.
        ActivityRecord activity = (ActivityRecord) record;
        // 3: the level (lower is weaker); 4: the time of the last packet (lower is staler).
        return kind == 3 ? (Comparable) activity.levelDbov : (Comparable) activity.lastPacketAtMs;
    }
}
