// Stand-in for Play Age Signals' result type as read by the app: the age range's bounds, each possibly unknown.
package agesignal;

public class AgeSignalOutcome {
    public final Integer ageLower;
    public final Integer ageUpper;

    public AgeSignalOutcome(Integer ageLower, Integer ageUpper) {
        this.ageLower = ageLower;
        this.ageUpper = ageUpper;
    }
}
