// Stand-in for CameraX camera-pipe's camera candidate passed to a camera filter.
package core;

public final class CameraCandidate {
}
