// Stand-in for a consumer callback that receives each value of a flow.
package callback;

public interface ValueSink {
    void accept(Object value);
}
