// Stand-in for CameraX's capture-session settings handed to session creation.
package core;

public final class SessionSettings {
}
