// The comparators that audio.ActivityTracker builds to pick the weakest or stalest peer; the kind picks which (the
// app's own lambdas under an obfuscated name).
package comparing;

import audio.ActivityRecord;
import java.util.Comparator;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class KeyComparator implements Comparator<Object> {
    /**
     * 2 treats inner as a Comparator with a packet-ordinal tiebreak; any other value treats inner
     * as a key selector.
     */
    public final int kind;
    public final Object inner;

    public KeyComparator(int kind, Object inner) {
        this.kind = kind;
        this.inner = inner;
    }

    @Override
    public int compare(Object a, Object b) {
        if (kind == 2) {
            // The inner comparator, then the older packet (lower ordinal) first.
            int order = ((Comparator) inner).compare(a, b);
            // Example: inner returns 0 for records with ordinals 7 and 4, so Long.compare is
            // positive and the ordinal-4 record sorts first.
            return order != 0 ? order : Long.compare(((ActivityRecord) a).lastPacketOrdinal, ((ActivityRecord) b).lastPacketOrdinal);
        }
        // 1 and 3: ascending by the selector.
        Function1 key = (Function1) inner;
        // compareValues puts a null key before any non-null one; both keys must be Comparable with
        // each other, or the call throws.
        return ComparisonsKt.compareValues((Comparable) key.invoke(a), (Comparable) key.invoke(b));
    }
}
