// Stand-in for an activity source's Stability values, with the one this code names.
package tracking;

public enum Stability {
    UNKNOWN
}
