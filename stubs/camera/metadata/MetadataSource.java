// Stand-in for CameraX camera-pipe's camera metadata interface (app.camera.core.CharacteristicsMetadata implements it).
package camera.metadata;

public interface MetadataSource {
}
