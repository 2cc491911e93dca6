// Stand-in for the Kotlin compiler's data-class hash step for a String field, as shrunk into this class: (acc + s.hashCode()) * multiplier.
package com.google.crypto.tink.shaded.protobuf;

public final class e {
    public static int i(String value, int acc, int multiplier) { return (acc + value.hashCode()) * multiplier; }
}
