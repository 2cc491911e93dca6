// Stand-in for Google's event transport Priority and PriorityMapping.valueOf (b).
package h4;

public enum a_2 {
    DEFAULT,
    VERY_LOW,
    HIGHEST;

    /**
     * An unknown value throws ArrayIndexOutOfBoundsException here, not the
     * IllegalArgumentException of the library's mapping.
     */
    public static a_2 b(int value) {
        return values()[value];
    }
}
