// Stand-in for CameraX camera-pipe's camera availability event type.
package camera.availability;

public interface CameraEvent {
}
