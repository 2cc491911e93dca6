// Stand-in for CameraX's stream use case checker: the metadata of the camera it checks.
package camera.usecase;

import camera.metadata.MetadataSource;

public final class StreamUseCaseSupport {
    public final MetadataSource cameraMetadata;

    public StreamUseCaseSupport(MetadataSource cameraMetadata) {
        this.cameraMetadata = cameraMetadata;
    }
}
