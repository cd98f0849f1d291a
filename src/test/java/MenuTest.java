/*
 * Walks the menus by key presses on the running game, reading what they show from the active
 * MenuLayout's labels; each test starts at the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;

public class MenuTest extends MidletTest {
	@Before
	public void menu() {
		toMenu();
	}

	/** Puts the menu cursor on the entry and selects it. */
	public static void open(String entry) {
		// An entry's index differs once Continue is listed, so it is looked up by name.
		Cursor.mainMenuIndex = Arrays.asList(GameState.mainMenuItems).indexOf(entry);
		press(53);
	}

	public static String[] labels() {
		// The cast fails on the help and about pages, whose view is a TextPage.
		return ((MenuLayout) GameState.activeView).labels;
	}

	@Test
	public void menuWrapsWithAndWithoutContinue() {
		Cursor.mainMenuIndex = 0;
		press(-1);
		assertEquals(GameState.mainMenuItems.length - 1, Cursor.mainMenuIndex);
		press(-2);
		assertEquals(0, Cursor.mainMenuIndex);
		newGame();
		press(-7);
		assertEquals("Continue", labels()[1]);
		assertEquals(1, Cursor.mainMenuIndex);
		// Leaving the game adds Continue and puts the cursor on it; two ups pass 0 and wrap to 6.
		press(-1, -1);
		assertEquals(6, Cursor.mainMenuIndex);
		press(-2);
		assertEquals(0, Cursor.mainMenuIndex);
	}

	@Test
	public void optionsToggleOneBitEachAndSound() {
		open("Options");
		assertEquals(10, GameState.state);
		assertEquals("Vibration: On", labels()[0]);
		for (int i = 0; i < 4; i++) {
			Cursor.optionsIndex = i;
			press(53);
			// Entry i flips bit 1 << i: i = 2 gives 15 ^ 4 = 11; right flips it back.
			assertEquals(15 ^ 1 << i, GameState.optionFlags);
			press(-4);
			assertEquals(15, GameState.optionFlags);
		}
		Cursor.optionsIndex = 0;
		press(-6);
		assertEquals("Vibration: Off", labels()[0]);
		// The second press turns Vibration on again; up wraps from 0 to Sound, which toMenu left
		// off.
		press(-6, -1);
		assertEquals("Sound: Off", labels()[4]);
		press(-6);
		assertTrue(Audio.soundEnabled);
		assertEquals("Sound: On", labels()[4]);
		press(-6, -7);
		assertFalse(Audio.soundEnabled);
		assertEquals(6, GameState.state);
	}

	@Test
	public void infoShowsTheBestScore() {
		open("Info");
		waitFor(() -> !GameState.infoScreenBusy);
		assertEquals("" + GameState.bestScore, labels()[1]);
		press(-7);
		assertEquals(6, GameState.state);
	}

	@Test
	public void helpScrollsToItsEndAndAboutDoesNotScroll() {
		open("Help");
		assertEquals(8, GameState.state);
		TextPage page = (TextPage) GameState.views[8];
		assertTrue(GameState.canScrollDown);
		press(-1);
		assertEquals(0, GameState.scrollOffset);
		// A press starts the arrow's sequence; the next press waits until it has played.
		waitFor(() -> !GameState.scrollUpPressed);
		for (int i = 0; i < 30 && !GameState.scrollAtEnd; i++) {
			press(-2);
		}
		assertEquals(page.lines.size() - TextPage.ROWS, GameState.scrollOffset);
		press(-2);
		assertEquals(page.lines.size() - TextPage.ROWS, GameState.scrollOffset);
		press(-7);
		open("About");
		assertEquals(9, GameState.state);
		// About fits in ten rows, and Help's end offset is not carried into it.
		assertTrue(GameState.scrollAtEnd);
		press(-2, -7);
		assertEquals(0, GameState.scrollOffset);
		assertEquals(6, GameState.state);
	}

	@Test
	public void cheatCodeThenNewGameAsksFirst() {
		// A 2 inside the sequence spoils it.
		press(52, 50, 54, 51);
		assertFalse(GameState.cheatsEnabled);
		press(52, 54, 51);
		assertTrue(GameState.cheatsEnabled);
		open("New game");
		waitFor(() -> GameState.level == 1 && GameState.state == 12);
		press(35);
		waitFor(() -> GameState.level == 2);
		press(-7);
		open("New game");
		// With a game to continue, New game first asks with dialog 1.
		assertEquals(1, GameState.dialogType);
		press(-7);
		assertEquals(6, GameState.state);
		open("New game");
		press(-6);
		waitFor(() -> GameState.level == 1 && GameState.state == 12);
		assertEquals(0, GameState.score);
	}

	@Test
	public void endScreenEndsTheGameAndANewBestShowsOnInfo() {
		newGame();
		GameState.score = GameState.bestScore + 50;
		GameState.timeLeft = 1;
		// A timeLeft of 1 runs out at the next counted second, bringing dialog 6.
		waitFor(() -> GameState.state == 15 && GameState.dialogType == 6);
		press(53);
		assertSame(GameState.endScreen, GameState.activeView);
		assertEquals("Game over", GameState.endScreen.layout.labels[0]);
		press(53);
		assertFalse(GameState.canContinue);
		assertEquals(0, GameState.level);
		assertEquals("" + GameState.score, labels()[1]);
		press(53);
		assertEquals(7, GameState.state);
		assertEquals("" + GameState.score, labels()[1]);
	}
}
