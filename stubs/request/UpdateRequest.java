// Stand-in for CameraX's pending settings update: marked applied once the session takes it.
package request;

public final class UpdateRequest {
    public volatile boolean applied;
}
