// Stand-in for an activity source's ActivityType values, with the one this code names.
package tracking;

public enum ActivityType {
    UNKNOWN
}
