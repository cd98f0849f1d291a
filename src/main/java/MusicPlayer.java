import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * Plays the tracks of GameRenderer.musicPaths as MIDI. Where the sound system cannot play, the
 * game goes on without music.
 */
public final class MusicPlayer {
	public Player player;

	/**
	 * A loop count of -1 plays forever, 1 once.
	 */
	public final void play(int track, int loopCount) {
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(
					GameRenderer.musicPaths[track]), "audio/midi");
			player.setLoopCount(loopCount);
			player.start();
		} catch (Exception e) {
			// no sound here
		}
	}

	public final void stop() {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				// already stopped or never started
			}
			player.close();
			player = null;
		}
	}
}
