// Stand-in for kotlinx.coroutines' AbortFlowException: thrown by a collector that needs no more
// values; being a CancellationException, it ends the collection quietly. owner is the collector.
package O7;

import java.util.concurrent.CancellationException;

/**
 * Keeps its stack trace, while kotlinx.coroutines' AbortFlowException overrides fillInStackTrace
 * to leave the trace empty.
 */
public final class a_2 extends CancellationException {
    public final Object owner;

    public a_2(Object owner) {
        super("Flow was aborted, no more elements needed");
        this.owner = owner;
    }
}
