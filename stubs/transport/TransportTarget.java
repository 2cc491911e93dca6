// Stand-in for Google's event transport TransportContext, as the type an upload is scheduled for.
package transport;

public interface TransportTarget {
}
