// Stand-in for CameraX camera-pipe's output stream configuration: the stream use case it asks for.
package camera.config;

public final class OutputStreamConfig {
    public final StreamUseCase streamUseCase;

    public OutputStreamConfig(StreamUseCase streamUseCase) {
        this.streamUseCase = streamUseCase;
    }

    /** A CameraMetadata SCALER_AVAILABLE_STREAM_USE_CASES_* value. */
    public static final class StreamUseCase {
        public final long value;

        public StreamUseCase(long value) {
            this.value = value;
        }
    }
}
