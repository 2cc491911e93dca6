// Stand-in for Media3's Player.Listener position-discontinuity callback.
package player;

public interface PlayerListener {
    void onTransition(int reason, PlaybackSnapshot previous, PlaybackSnapshot current);
}
