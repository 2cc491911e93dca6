// Stand-in for CameraX camera-pipe's "camera became available" event.
package camera.availability;

public final class CameraAvailable implements CameraEvent {
    public final String cameraId;

    public CameraAvailable(String cameraId) {
        this.cameraId = cameraId;
    }
}
