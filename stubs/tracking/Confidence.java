// Stand-in for an activity source's Confidence values, with the one this code names.
package tracking;

public enum Confidence {
    UNKNOWN
}
