// Stand-in for Play Age Signals' AgeSignalsException: a failed request with its status code.
package agesignal;

public final class AgeSignalFailure extends Exception {
    public static final class Status {
        public final int code;

        Status(int code) {
            this.code = code;
        }
    }

    public final Status status;

    public AgeSignalFailure(int code) {
        super("Age signals request failed: " + code);
        this.status = new Status(code);
    }
}
