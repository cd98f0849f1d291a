/*
 * Checks which music track plays across the menu, a game and a run-out timer, and how the Options
 * sound toggle and canvas hide/show stop or restart it. Each test starts at the menu with sound
 * on. assertPlaying needs both the expected track and a STARTED player, while a null player means
 * the music is stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.media.Player;
import org.junit.Before;
import org.junit.Test;

public class MusicTest extends MidletTest {
	/** Sound on at the prompt, then the menu. */
	@Before
	public void menuWithSound() {
		if (GameState.state == 15 && GameState.dialogType == 13) {
			press(-6);
		}
		toMenu();
	}

	public static void assertPlaying(int track) {
		assertEquals(track, GameState.currentTrack);
		assertEquals(Player.STARTED, GameState.musicPlayer.player.getState());
	}

	/** Options entry 4 turns the sound off or on; the right soft key goes back to the menu. */
	public static void toggleSound() {
		MenuTest.open("Options");
		Cursor.optionsIndex = 4;
		press(53, -7);
	}

	@Test
	public void tracksFollowMenuGameAndGameOver() {
		assertPlaying(0);
		newGame();
		assertPlaying(1);
		// Setting one unit of time left lets the game end soon, so track 2 is awaited instead of
		// asserted at once.
		GameState.timeLeft = 1;
		waitFor(() -> GameState.currentTrack == 2);
		assertPlaying(2);
	}

	@Test
	public void soundOptionStopsAndStartsTheMusic() {
		toggleSound();
		assertNull(GameState.musicPlayer.player);
		toggleSound();
		assertPlaying(0);
	}

	@Test
	public void hideAndShowInAGameAndTheMenuFollowTheSound() {
		newGame();
		GameState.canvas.hideNotify();
		assertNull(GameState.musicPlayer.player);
		assertEquals(1, Cursor.mainMenuIndex);
		GameState.canvas.showNotify();
		assertPlaying(1);
		press(-7);
		// With sound now off, hide/show must not restart the player, either at the menu or in
		// state 12; the last toggle turns sound back on.
		toggleSound();
		GameState.canvas.hideNotify();
		GameState.canvas.showNotify();
		assertNull(GameState.musicPlayer.player);
		MenuTest.open("Continue");
		assertEquals(12, GameState.state);
		GameState.canvas.hideNotify();
		GameState.canvas.showNotify();
		assertNull(GameState.musicPlayer.player);
		press(-7);
		toggleSound();
	}
}
