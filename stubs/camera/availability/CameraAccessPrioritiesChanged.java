// Stand-in for CameraX camera-pipe's "camera access priorities changed" event.
package camera.availability;

public final class CameraAccessPrioritiesChanged implements CameraEvent {
}
