// Stand-in for Media3's Player.PositionInfo: a playback position on either side of a transition.
package player;

public final class PlaybackSnapshot {
}
