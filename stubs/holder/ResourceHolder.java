// Stand-in for an SDK's process-wide resource holder; current is the one in use, if any.
package holder;

public final class ResourceHolder {
    public static volatile ResourceHolder current;
}
