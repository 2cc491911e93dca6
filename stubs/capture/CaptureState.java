// Stand-in for a camera capture state with its numeric id.
package capture;

public final class CaptureState {
    public final int id;

    public CaptureState(int id) {
        this.id = id;
    }
}
