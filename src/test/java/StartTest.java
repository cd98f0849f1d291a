/*
 * Checks the start: pressing the right soft key at the opening prompt leads to menu state 6 with
 * sound disabled and "New game" as the first entry.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest extends MidletTest {
	@Test
	public void soundPromptLeadsToTheMainMenu() {
		assertEquals(15, GameState.state);
		assertEquals(13, GameState.dialogType);
		press(-7);
		waitFor(() -> GameState.state == 6);
		assertFalse(Audio.soundEnabled);
		assertTrue(GameState.activeView instanceof MenuLayout);
		assertEquals("New game", ((MenuLayout) GameState.activeView).labels[0]);
	}
}
