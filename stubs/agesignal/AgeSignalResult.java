// Stand-in for Play Age Signals' AgeSignalsResult: what the service answers for the user.
package agesignal;

public final class AgeSignalResult extends AgeSignalOutcome {
    public AgeSignalResult(Integer ageLower, Integer ageUpper) {
        super(ageLower, ageUpper);
    }
}
