// Stand-in for CameraX camera-pipe's "camera became unavailable" event.
package camera.availability;

public final class CameraUnavailable implements CameraEvent {
    public final String cameraId;

    public CameraUnavailable(String cameraId) {
        this.cameraId = cameraId;
    }
}
