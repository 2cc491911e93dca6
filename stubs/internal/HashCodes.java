// Stand-in for the Kotlin compiler's data-class hash step for a Long field: (acc + value.hashCode()) * multiplier.
package internal;

public final class HashCodes {
    public static int mixLong(long value, int acc, int multiplier) { return (acc + Long.hashCode(value)) * multiplier; }
}
