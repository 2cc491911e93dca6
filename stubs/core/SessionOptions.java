// Stand-in for CameraX's capture-session options handed to session creation.
package core;

public final class SessionOptions {
}
